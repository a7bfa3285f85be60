/*
 * Gives activities static access to a single bound PlayerService. bindToService starts the
 * binding, and the shared connection stores the service once Android delivers it, then hands it
 * the default EventBus. Each static control forwards to that service, or does nothing while it is
 * still null. The instance methods findNext, findPrevious, isFirst and isLast work only on the
 * list they are given and match tracks by file path. findNext and findPrevious also open the
 * chosen file and move on past one the retriever rejects.
 */
package mp3.calar.player.media;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mp3.calar.player.model.LocaleMusic;

public class PlayerServiceConnector {
    /**
     * Set only in onServiceConnected, and null until the asynchronous bind completes, which is why
     * every static control checks it first.
     */
    private static PlayerService service;

    /**
     * create service connection
     */
    private static final ServiceConnection connection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder binder) {
                    Log.d("PlayerService", "Service connected");
                    // The service field is assigned before the EventBus is passed in, so static
                    // calls made during registration already see the connected instance.
                    service = ((PlayerService.LocalBinder) binder).getService();
                    service.registerSubscriber(EventBus.getDefault());
                }

                @Override
                public void onServiceDisconnected(ComponentName arg0) {
                    // Only logs and leaves the service field as it was, so later static calls
                    // still go to the last bound instance.
                    Log.d("PlayerService", "Service disconnected");
                }
            };

    public static void bindToService(Activity activity) {
        Log.d("PlayerService", String.format("Attempt binding to service %s", activity.getLocalClassName()));
        // BIND_AUTO_CREATE creates the service if it is not running, but the binder arrives later
        // through the connection, so getService can still return null right after this call.
        activity.bindService(new Intent(activity, PlayerService.class),
                connection, Context.BIND_AUTO_CREATE);
    }

    public static LocaleMusic getCurrentMusic() {
        return service != null ? service.getCurrentMusic() : null;
    }

    public static @NonNull
    List<LocaleMusic> getPlaylist() {
        // Returns a new empty list instead of null while unbound, keeping the NonNull promise.
        return service != null ? service.getQueue() : new ArrayList<>();
    }

    public static PlayerService getService() {
        return service;
    }

    public static void skipNext() {
        if (service != null) service.getPlayer().next();
    }

    public static void pause() {
        if (service != null) service.pausePlayback();
    }

    public static void stopPlayback() {
        if (service != null) service.stopPlayback();
    }

    public static void skipPrevious() {
        if (service != null) service.getPlayer().previous();
    }

    public static void seekTo(Long progress) {
        if (service != null) service.getPlayer().seekTo(progress);
    }

    public static void toggleShuffle() {
        if (service != null) service.toggleShuffle();
    }

    public static void toggleRepeat() {
        if (service != null) service.toggleRepeat();
    }

    public static void unbindFromService(Activity activity) {
        Log.d("PlayerService", String.format("Attempt unbinding to service %s", activity.getLocalClassName()));
        // Must pass the same connection object used in bindToService; the framework throws
        // IllegalArgumentException if that connection is not currently bound.
        activity.unbindService(connection);
    }

    /**
     * Finds the first list entry whose path equals current's path and returns the entry after it.
     * For example, with [a,b,c], current b gives c, while current c or a null current gives null.
     * If the retriever rejects that file, the search continues from it.
     */
    public LocaleMusic findNext(LocaleMusic current, List<LocaleMusic> allMusic) {
        LocaleMusic mResult = null;
        if (current != null) {
            for (int incr = 0; incr < allMusic.size(); incr++) {
                // A match at the last index is ignored, so the search never wraps to the start and
                // the result stays null.
                if (incr < allMusic.size() - 1) {
                    if (allMusic.get(incr).getPath().equals(current.getPath())) {
                        mResult = allMusic.get(incr + 1);
                        break;
                    }
                }
            }
        }

        // Opens the chosen file only to check that the retriever accepts its path, and releases
        // the retriever whether or not that succeeds. An IOException is just printed and keeps the
        // result.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (mResult != null) retriever.setDataSource(mResult.getPath());
            } finally {
                retriever.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Searches again from the rejected track. With [a,b,c] and b unreadable, findNext(a)
            // recurses with b and returns c. When the rejected track is the last entry, the
            // recursion returns null.
            mResult = findNext(mResult, allMusic);
        }

        return mResult;
    }

    /**
     * Mirror of findNext: returns the entry before the first path match. Index 0 is never matched,
     * so with [a,b,c], current b gives a and current a gives null. A rejected file makes it search
     * again, backward from that file.
     */
    public LocaleMusic findPrevious(LocaleMusic current, List<LocaleMusic> allMusic) {
        LocaleMusic mResult = null;
        if (current != null) {
            for (int incr = 0; incr < allMusic.size(); incr++) {
                if (incr > 0) {
                    if (allMusic.get(incr).getPath().equals(current.getPath())) {
                        mResult = allMusic.get(incr - 1);
                        break;
                    }
                }
            }
        }

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (mResult != null) retriever.setDataSource(mResult.getPath());
            } finally {
                retriever.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mResult = findPrevious(mResult, allMusic);
        }

        return mResult;
    }

    /**
     * True only when current's path equals the path of entry 0. An empty list or a null current
     * gives false.
     */
    public boolean isFirst(LocaleMusic current, List<LocaleMusic> allMusic) {
        boolean mResult = false;
        if (current != null) {
            for (int incr = 0; incr < allMusic.size(); incr++) {
                if (incr == 0) {
                    if (allMusic.get(incr).getPath().equals(current.getPath())) {
                        mResult = true;
                        break;
                    }
                }
            }
        }
        return mResult;
    }

    /**
     * True only when current's path equals the path of the final entry. An empty list or a null
     * current gives false.
     */
    public boolean isLast(LocaleMusic current, List<LocaleMusic> allMusic) {
        boolean mResult = false;
        if (current != null) {
            for (int incr = 0; incr < allMusic.size(); incr++) {
                if (incr == allMusic.size() - 1) {
                    if (allMusic.get(incr).getPath().equals(current.getPath())) {
                        mResult = true;
                        break;
                    }
                }
            }
        }
        return mResult;
    }
}
