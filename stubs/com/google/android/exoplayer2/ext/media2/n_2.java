/*
 * Stand-in for ExoPlayer's extension-media2 SessionCallbackBuilder (not served here), under the
 * name its caller writes: a() builds the media session's callback, which accepts the commands
 * the session player supports.
 */
package com.google.android.exoplayer2.ext.media2;

import android.content.Context;

import androidx.media2.session.MediaSession;

public class n_2 {

    public n_2(Context context, i1_2 sessionPlayer) {
    }

    public MediaSession.SessionCallback a() {
        return new MediaSession.SessionCallback() {
        };
    }
}
