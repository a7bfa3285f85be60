package mp3.calar.player.media;

import androidx.media2.common.MediaItem;
import androidx.media2.common.MediaMetadata;

import com.google.android.exoplayer2.ext.media2.DefaultMediaItemConverter;

import java.util.HashMap;

import mp3.calar.player.model.LocaleMusic;

/**
 * compatability adapter for local media music file on device
 */
public class LocaleMusicMediaProvider extends DefaultMediaItemConverter {

    /**
     * Nothing in this class removes entries, so each key keeps its first conversion for the life
     * of the converter.
     */
    HashMap<String, MediaItem> mediaItemCache = new HashMap<>();

    /**
     * convert {@link LocaleMusic} to {@link MediaItem}
     *
     * @param track local music file
     */
    private MediaItem toMediaItem(final LocaleMusic track) {
        MediaMetadata metadata = toMediaMetadata(track);
        return new MediaItem.Builder()
                .setMetadata(metadata)
                .build();
    }

    /**
     * convert an ExoPlayer media item carrying a {@link LocaleMusic} tag to a {@link MediaItem},
     * caching the result by media id
     *
     * @param mediaItem ExoPlayer media
     */
    @Override
    public MediaItem convertToMedia2MediaItem(com.google.android.exoplayer2.MediaItem mediaItem) {
        // A cache hit returns the stored item without looking at the tag again.
        if (mediaItemCache.containsKey(mediaItem.mediaId))
            return mediaItemCache.get(mediaItem.mediaId);

        LocaleMusic localeMusic = null;
        // The cast throws ClassCastException if the tag holds any type other than LocaleMusic.
        if (mediaItem.playbackProperties != null)
            localeMusic = (LocaleMusic) mediaItem.playbackProperties.tag;

        // Untagged items use the default conversion and are not added to the cache.
        if (localeMusic == null) return super.convertToMedia2MediaItem(mediaItem);

        MediaItem media2Item = toMediaItem(localeMusic);
        mediaItemCache.put(mediaItem.mediaId, media2Item);
        return media2Item;
    }

    /**
     * create {@link MediaMetadata} from {@link LocaleMusic}
     *
     * @param track local music file
     */
    protected MediaMetadata toMediaMetadata(final LocaleMusic track) {
        CharSequence title = track.getTitle();
        MediaMetadata.Builder builder = new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, track.getId());
        // Without a title, the metadata carries only the media id and no artist.
        if (title != null) {
            builder.putString(MediaMetadata.METADATA_KEY_TITLE, title.toString())
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, track.getArtist())
                    .putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, title.toString());
        }
        return builder.build();
    }
}
