/*
 * Stand-in for ExoPlayer's extension-media2 SessionCallbackBuilder (not served here): build()
 * makes the media session's callback, which accepts the commands the session player supports.
 */
package com.google.android.exoplayer2.ext.media2;

import android.content.Context;

import androidx.media2.session.MediaSession;

public class SessionCallbackBuilder {

    public SessionCallbackBuilder(Context context, SessionPlayerConnector sessionPlayer) {
    }

    /**
     * The arguments go unused and the callback overrides nothing, unlike the library's builder.
     */
    public MediaSession.SessionCallback build() {
        return new MediaSession.SessionCallback() {
        };
    }
}
