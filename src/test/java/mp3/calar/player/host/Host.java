/*
 * install sets up the app's environment in a fixed order: the database file property, no network,
 * storage permissions, a MediaProvider filled from the folder, a silent MP3 decoder, and last a
 * started PlayerService whose binder answers every bindService call for that component. It must
 * run before any activity is launched. The static fields let tests query the media tables and let
 * App.after destroy the service.
 */
package mp3.calar.player.host;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ConnectivityManager;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;

import mp3.calar.player.media.PlayerService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The parts of a phone that Robolectric leaves to the caller, for the start command and the
 * tests: no network, the media library filled from a folder, the remote database file, an MP3 decoder for
 * the player, the storage permission a user grants, and PlayerService handed to whoever binds it.
 */
public final class Host {
    public static MediaProvider media;
    public static ServiceController<PlayerService> service;

    private Host() {
    }

    public static void install(File mediaFolder, File databaseFile) {
        Application app = RuntimeEnvironment.getApplication();
        // A system property, so it holds for the whole JVM, and each later install overwrites it.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, databaseFile.getAbsolutePath());
        // The host has no network: nothing here reaches a server, and ads fail to load.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Granted up front, so the app's permission checks pass without any dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        media.index(mediaFolder);

        // A decoder that turns each MP3 frame into the PCM it stands for (1152 stereo 16-bit samples).
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_MPEG);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.mp3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).build())
                .build());
        // Input buffers hold 4096 bytes; output buffers hold 1152*4 = 4608 bytes, one frame of
        // 1152 stereo 16-bit samples. The callback consumes the whole input and writes 4608 zero
        // bytes, so each buffer plays as one frame of silence.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_MPEG, new ShadowMediaCodec.CodecConfig(4096, 1152 * 4,
                (in, out) -> {
                    in.position(in.limit());
                    out.put(new byte[1152 * 4]);
                }));

        // startCommand(0, 1) uses flags 0 and start id 1, as a startService call would; this one
        // service instance is shared by every binding.
        service = Robolectric.buildService(PlayerService.class, new Intent("PLAY")).create().startCommand(0, 1);
        // onBind is called once here, and every bindService for PlayerService then gets that same
        // binder, which connects the app to the service above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                service.get().onBind(new Intent(app, PlayerService.class)));
    }
}
