/*
 * JUnit rule and launcher for tests. As a TemporaryFolder rule, before() copies the sample media
 * and database into a new temporary folder and installs the Host on those copies. after() destroys
 * the service before the folder is deleted. launch() finds the manifest's launcher activity, runs
 * it through setup and hands it to open(), which reads the activities it starts until one is
 * MainActivity and then builds MainActivity from that intent.
 */
package mp3.calar.player.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import mp3.calar.player.view.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a person does: the launcher activity the manifest declares, then whatever it
 * opens, until MainActivity shows.
 */
public final class App extends TemporaryFolder {
    /**
     * Set by before() for tests to read. The fields are static, so only one rule instance can be
     * in use at a time.
     */
    public static File media;
    public static File database;

    /** Installs the host with a fresh copy of the sample media folder and database. */
    @Override
    protected void before() throws Throwable {
        super.before();
        media = newFolder("media");
        database = new File(getRoot(), "database.json");
        // The sample paths are resolved against the working directory.
        copy(new File("samples/media").toPath(), media.toPath());
        Files.copy(new File("samples/database.json").toPath(), database.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Host.install(media, database);
    }

    /** Stops the playback service, and with it its media session, which must be unique. */
    @Override
    protected void after() {
        // The service is destroyed before super deletes the folder it reads from.
        Host.service.destroy();
        super.after();
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                // Maps each walked path to the same relative place: samples/media/a/b.mp3 goes to
                // <media>/a/b.mp3, and the walk's first path, the folder itself, maps to the
                // target folder.
                Path target = to.resolve(from.relativize(path).toString());
                // Files.walk lists each directory before its contents, so parent folders exist by
                // the time files are copied.
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    public static MainActivity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; get(0) throws if the manifest declares no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() takes the activity through create, start, resume and visible, so its onCreate
        // work runs here.
        Activity first = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Started " + first.getClass().getSimpleName());
        return open(first);
    }

    /** Follows the activities that from opens until MainActivity shows, and lets it settle. */
    public static MainActivity open(Activity from) {
        Intent[] next = new Intent[1];
        // Each check takes the next started intent from the shadow's queue, so an intent for
        // another activity is used up and the check moves on; only a MainActivity intent ends the
        // wait.
        Screen.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()), 5000);
        if (next[0] == null) throw new AssertionError(from.getClass().getSimpleName() + " opened nothing");
        // Built with the very intent that was started, so MainActivity sees the action, data and
        // extras passed to it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        Screen.settle(1000);
        return main;
    }
}
