/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database is not served here). It
 * serves a JSON tree read from the file that the system property "firebase.database" names, and
 * stores what is written back into that file. ".info/connected" is true while the file can be
 * read; an unreadable file reaches onCancelled with its reason.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database";
    private static FirebaseDatabase instance;
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void listen(String path, ValueEventListener listener) {
        listeners.add(new HashMap.SimpleEntry<>(path, listener));
    }

    void answer(String path, ValueEventListener listener) {
        Object tree;
        try {
            tree = read();
        } catch (IOException | JSONException e) {
            if (path.equals(".info/connected")) listener.onDataChange(new DataSnapshot(false));
            else listener.onCancelled(new DatabaseError(String.valueOf(e.getMessage())));
            return;
        }
        if (path.equals(".info/connected")) {
            listener.onDataChange(new DataSnapshot(true));
            return;
        }
        for (String key : path.split("/")) {
            tree = tree instanceof Map ? ((Map<?, ?>) tree).get(key) : null;
        }
        listener.onDataChange(new DataSnapshot(tree));
    }

    synchronized void write(String path, Object value) {
        try {
            Map<String, Object> root;
            try {
                root = (Map<String, Object>) read();
            } catch (IOException e) {
                root = new HashMap<>();
            }
            Gson gson = new Gson();
            Object plain = gson.fromJson(gson.toJson(value), new TypeToken<Object>() { }.getType());
            Map<String, Object> node = root;
            // Keys are not checked for the characters Firebase rejects, such as . # $ [ ].
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                Object child = node.get(keys[i]);
                if (!(child instanceof Map)) {
                    child = new HashMap<String, Object>();
                    node.put(keys[i], child);
                }
                node = (Map<String, Object>) child;
            }
            node.put(keys[keys.length - 1], plain);
            Files.write(Paths.get(file()), new JSONObject(root).toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        // Every write answers every listener again, whatever its path and whether its data
        // changed; Firebase notifies only the listeners whose data changed.
        for (Map.Entry<String, ValueEventListener> entry : new ArrayList<>(listeners))
            getReference(entry.getKey()).addListenerForSingleValueEvent(entry.getValue());
    }

    private static String file() throws IOException {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) throw new IOException("No database file: set " + FILE_PROPERTY);
        return file;
    }

    private static Object read() throws IOException, JSONException {
        return plain(new JSONObject(new String(Files.readAllBytes(Paths.get(file())), StandardCharsets.UTF_8)));
    }

    private static Object plain(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) list.add(plain(array.get(i)));
            return list;
        }
        if (json instanceof Integer) return ((Integer) json).longValue();
        return json == JSONObject.NULL ? null : json;
    }
}
