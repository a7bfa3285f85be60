/*
 * Lists LocaleMusic entries as numbered rows showing title, artist, duration and embedded cover
 * art, and leaves the play, select and delete reactions to subclasses. Rows read the shared musics
 * list by adapter position. A tap on a row starts PlayerActivity with that song and the whole list
 * and then calls onMusicPlayed. A tap on the play image opens a choice dialog for play, rename or
 * delete. Renaming moves the file, then hands the entry to MediaStoreHelper.renameMusic, then
 * updates the in-memory entry. One MediaMetadataRetriever, created with the adapter, is reused by
 * every bind to pull the cover bytes.
 */
package mp3.calar.player.view.adapter;

import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.List;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.components.FontedMediumTextView;
import mp3.calar.player.model.ChoiceCallback;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.utils.DialogHelper;
import mp3.calar.player.utils.MediaStoreHelper;
import mp3.calar.player.view.MainActivity;
import mp3.calar.player.view.PlayerActivity;

public abstract class PlaylistDetailAdapter extends RecyclerView.Adapter<PlaylistDetailAdapter.SingleRow> {
    MainActivity activity;
    /**
     * Held by reference, not copied, so the caller's later edits show once the adapter is
     * notified; a null list makes getItemCount throw.
     */
    List<LocaleMusic> musics;
    /**
     * Each bind points this shared retriever at the row's file before reading the cover.
     */
    private final MediaMetadataRetriever retriever;

    protected PlaylistDetailAdapter(MainActivity activity, List<LocaleMusic> musics) {
        this.activity = activity;
        this.musics = musics;
        retriever = new MediaMetadataRetriever();
    }

    @Override
    public void onBindViewHolder(@NonNull SingleRow holder, int position) {
        holder.bindData(position);
    }

    @Override
    public @NonNull
    SingleRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new SingleRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.locale_musics_single_row, parent, false));
    }

    public void setMusics(List<LocaleMusic> musics) {
        this.musics = musics;
        // notifyDataSetChanged rebinds every visible row rather than animating single changes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }

    protected abstract void onMusicPlayed(LocaleMusic music);

    protected abstract void onMusicSelected(LocaleMusic music);

    /**
     * Called from the dialog's delete choice; the adapter itself removes nothing from musics, so
     * the list changes only through setMusics or the caller.
     */
    protected abstract void onDeleteMusic(LocaleMusic music);

    /**
     * An inner class, so every row reads the adapter's current musics and activity instead of
     * holding its own copy.
     */
    class SingleRow extends RecyclerView.ViewHolder {
        @BindView(R.id.indexText)
        FontedMediumTextView indexText;
        @BindView(R.id.itemTitleText)
        FontedDemiBoldTextView itemTitleText;
        @BindView(R.id.itemContentText)
        FontedMediumTextView itemContentText;
        @BindView(R.id.itemDurationText)
        FontedMediumTextView itemDurationText;
        @BindView(R.id.itemImage4)
        RoundedImageView roundedImageView;
        @BindView(R.id.itemImageProgress)
        AVLoadingIndicatorView itemImageProgress;

        SingleRow(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields and click handlers; bindData depends on these fields
            // being set.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.playImage)
        void onChoice() {
            DialogHelper.newInstance().
                    showChoiceDialog(activity, new ChoiceCallback() {
                        @Override
                        public void onPlay() {
                            // Play does exactly what a tap on the row does.
                            onItem();
                        }

                        @Override
                        public void onRename() {
                            // The rename dialog gets the current title and sends its result to
                            // renameItem.
                            DialogHelper.newInstance().showRenameDialog(activity, getAdapter().musics.get(getAdapterPosition()).getTitle(), this::renameItem);
                        }

                        // Renames the file and updates the stored entry when the new name differs from the title
                        private void renameItem(Object o) {
                            String s = String.valueOf(o);
                            // Typing the unchanged title does nothing.
                            if (!s.equals(getAdapter().musics.get(getAdapterPosition()).getTitle())) {
                                File file = new File(getAdapter().musics.get(getAdapterPosition()).getPath());
                                // The typed name becomes the whole file name and no extension is
                                // added: "/music/a.mp3" renamed to "b" becomes "/music/b". If
                                // another file has that name or renameTo fails, nothing else is
                                // changed.
                                File newFile = new File(file.getParent() + "/" + o);
                                // The case-insensitive name test lets a name that differs only in
                                // letter case, such as Song.mp3 for song.mp3, pass even when
                                // exists reports a file there.
                                if ((!newFile.exists() || newFile.getName().equalsIgnoreCase(file.getName())) && file.renameTo(newFile)) {
                                    PlaylistDetailAdapter adapter = getAdapter();
                                    // The media store helper gets the entry while it still holds
                                    // the old title and path; both are updated only afterwards.
                                    MediaStoreHelper.renameMusic(adapter.activity, adapter.musics.get(getAdapterPosition()), String.valueOf(o));
                                    getAdapter().musics.get(getAdapterPosition()).setTitle(String.valueOf(o));
                                    getAdapter().musics.get(getAdapterPosition()).setPath(file.getParent() + "/" + o);
                                    // The whole list is redrawn so the renamed row shows its new
                                    // title.
                                    notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onDelete() {
                            PlaylistDetailAdapter adapter = PlaylistDetailAdapter.this;
                            adapter.onDeleteMusic(adapter.musics.get(getAdapterPosition()));
                        }
                    }, "Listeden Kaldır");
        }

        @OnClick(R.id.mainAdapterItem)
        void onItem() {
            // The player gets both the tapped song and the full list; onMusicPlayed is called
            // after the launch request.
            PlayerActivity.startWithMusic(activity, musics.get(getAdapterPosition()), musics);
            onMusicPlayed(musics.get(getAdapterPosition()));
        }

        private PlaylistDetailAdapter getAdapter() {
            // Same as PlaylistDetailAdapter.this; used by the rename steps.
            return PlaylistDetailAdapter.this;
        }

        void bindData(int position) {
            // Numbers are 1-based: position 0 shows "1".
            indexText.setText(String.valueOf(position + 1));


            // picture stays null when the file has no embedded art or cannot be read; Glide then
            // gets a null model and the row shows the placeholder.
            byte[] picture = null;
            try {
                // A failed setDataSource is only logged, and the row gets no picture.
                retriever.setDataSource(musics.get(position).getPath());
                picture = retriever.getEmbeddedPicture();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both callbacks hide the progress indicator and return false, so Glide still
            // handles the target itself.
            Glide.with(activity).load(picture).
                    apply(new RequestOptions().centerCrop().placeholder(R.drawable.second_tutorial).diskCacheStrategy(DiskCacheStrategy.ALL)).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            itemImageProgress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            itemImageProgress.setVisibility(View.GONE);
                            return false;
                        }
                    }).
                    into(roundedImageView);

            // Rows are recycled, so a null title, artist or duration empties that view.
            if (musics.get(position).getTitle() != null) {
                itemTitleText.setText(musics.get(position).getTitle());
            } else {
                itemTitleText.setText("");
            }
            if (musics.get(position).getArtist() != null) {
                itemContentText.setText(musics.get(position).getArtist());
            } else {
                itemContentText.setText("");
            }

            if (musics.get(position).getDuration() != null) {
                // The duration string must hold whole milliseconds in decimal, e.g. "185000",
                // which is parsed to 185000 before formatting; any other text makes parseInt
                // throw.
                itemDurationText.setText(DialogHelper.formatMillis(Integer.parseInt(musics.get(position).getDuration())));
            } else {
                itemDurationText.setText("");
            }
        }
    }
}
