/*
 * Gathers a Config and a MainActivity: create() returns a new builder, and each setter stores its
 * argument and returns the same builder so calls can be chained.
 */
package mp3.calar.player.networking;

import mp3.calar.player.model.Config;
import mp3.calar.player.view.MainActivity;

public class ActivityConfigBuilder {
    private Config config;
    private MainActivity activity;

    public static ActivityConfigBuilder create() {
        return new ActivityConfigBuilder();
    }

    public ActivityConfigBuilder setConfig(Config config) {
        this.config = config;
        return this;
    }

    public ActivityConfigBuilder setActivity(MainActivity activity) {
        this.activity = activity;
        return this;
    }

}
