/*
 * Stand-in for ExoPlayer's extension-media2 DefaultMediaItemConverter, which no registry here
 * serves: turns an ExoPlayer media item into a media2 item that carries its media id.
 */
package com.google.android.exoplayer2.ext.media2;

import androidx.media2.common.MediaItem;
import androidx.media2.common.MediaMetadata;

public class DefaultMediaItemConverter {

    public MediaItem convertToMedia2MediaItem(com.google.android.exoplayer2.MediaItem mediaItem) {
        // Copies only the media id; ExoPlayer's converter also copies the title and clipping
        // positions.
        MediaMetadata metadata = new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, mediaItem.mediaId)
                .build();
        return new MediaItem.Builder().setMetadata(metadata).build();
    }
}
