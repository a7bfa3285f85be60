/*
 * main stores its three arguments as system properties, because JUnit creates the test class
 * itself and cannot pass it arguments. It then runs Launch, prints any failure traces and exits
 * with 0 on success or 1 otherwise. Launch installs the host, launches the app until MainActivity
 * shows, waits, prints the screen's texts and writes the screenshot.
 */
package mp3.calar.player;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import mp3.calar.player.host.App;
import mp3.calar.player.host.Host;
import mp3.calar.player.host.Screen;
import mp3.calar.player.view.MainActivity;

/**
 * The start command: runs the app under Robolectric, its host here. Arguments: the media folder,
 * the database file and the PNG to write.
 */
public class Start {

    public static void main(String[] args) {
        // With fewer than three arguments this throws ArrayIndexOutOfBoundsException before
        // anything runs.
        System.setProperty("start.media", args[0]);
        System.setProperty("start.database", args[1]);
        System.setProperty("start.screenshot", args[2]);
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // Uses the files named on the command line as they are, not the fresh copies that
            // App's before() makes.
            Host.install(new File(System.getProperty("start.media")), new File(System.getProperty("start.database")));
            MainActivity activity = App.launch();
            Screen.settle(2000);

            System.out.println("On screen (" + activity.getClass().getSimpleName() + "):");
            for (String text : Screen.texts(activity)) System.out.println("  " + text);
            String png = System.getProperty("start.screenshot");
            Screen.png(activity, png);
            System.out.println("Screenshot: " + png);
        }
    }
}
