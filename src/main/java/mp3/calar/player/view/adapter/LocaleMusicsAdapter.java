/*
 * Abstract adapter for the device's local music files. Each track gets one row layout showing its
 * position, title, artist, duration and embedded cover art. Tapping a row starts the player
 * activity with that track and the whole list, then reports the track to the subclass through
 * onMusicSelected. The play icon opens a choice dialog whose callbacks play, share, rename, delete
 * or add the track to a playlist. Rename and delete change the file or media store as well as the
 * shared musicList, then refresh all rows, and because the list is held by reference those edits
 * reach whoever passed it in.
 */
package mp3.calar.player.view.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.components.FontedMediumTextView;
import mp3.calar.player.media.PlayerService;
import mp3.calar.player.media.PlayerServiceConnector;
import mp3.calar.player.model.ExtraChoiceCallback;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.model.PlaylistModel;
import mp3.calar.player.model.PreferencesCallback;
import mp3.calar.player.utils.DialogHelper;
import mp3.calar.player.utils.MediaStoreHelper;
import mp3.calar.player.utils.PlayerPreferences;
import mp3.calar.player.view.MainActivity;
import mp3.calar.player.view.PlayerActivity;

public abstract class LocaleMusicsAdapter extends RecyclerView.Adapter<LocaleMusicsAdapter.SingleRow> {

    /**
     * Shared list: rename and delete edit its elements and its size in place, and after a rename
     * it is handed to the player service.
     */
    List<LocaleMusic> musicList;
    /**
     * PlayerPreferences singleton, initialised with the activity in the constructor; it supplies
     * the playlists and adds tracks to them.
     */
    PlayerPreferences playlistManager;
    MainActivity activity;
    /**
     * One retriever is reused for every bind, and each bind points it at a new file with
     * setDataSource before reading the picture.
     */
    MediaMetadataRetriever metadataRetriever;

    protected LocaleMusicsAdapter(MainActivity activity, List<LocaleMusic> musicList) {
        this.activity = activity;
        this.musicList = musicList;
        metadataRetriever = new MediaMetadataRetriever();

        playlistManager = PlayerPreferences.getInstance().init(activity);
    }

    /**
     * Called after the player activity has been started for the tapped track, not instead of
     * starting it.
     */
    protected abstract void onMusicSelected(LocaleMusic selectedMusic);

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
            ButterKnife.bind(this, itemView);
        }

        void bind(final int position) {
            // The index shown is 1-based, so position 0 reads as 1.
            indexText.setText(String.valueOf(position + 1));

            try {
                // A path the retriever cannot open throws, and the catch then shows the
                // placeholder instead.
                metadataRetriever.setDataSource(musicList.get(position).getPath());
                Glide.with(activity)
                        .load(metadataRetriever.getEmbeddedPicture())
                        .apply(new RequestOptions().override(120, 80)
                                .centerCrop()
                                .placeholder(R.drawable.second_tutorial))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                itemImageProgress.setVisibility(View.GONE);
                                // Returning false lets Glide still set the result into the view;
                                // the listener only hides the spinner.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                itemImageProgress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(roundedImageView);
            } catch (Exception e) {
                e.printStackTrace();
                itemImageProgress.setVisibility(View.GONE);
                Glide.with(activity)
                        .load(R.drawable.second_tutorial)
                        .into(roundedImageView);
            }

            // A null title, artist or duration empties that view.
            if (musicList.get(position).getTitle() != null)
                itemTitleText.setText(musicList.get(position).getTitle());
            else itemTitleText.setText("");
            if (musicList.get(position).getArtist() != null)
                itemContentText.setText(musicList.get(position).getArtist());
            else itemContentText.setText("");
            if (musicList.get(position).getDuration() != null)
                itemDurationText.setText(DialogHelper.formatMillis(Integer.parseInt(musicList.get(position).getDuration())));
            else itemDurationText.setText("");
        }

        @OnClick(R.id.mainAdapterItem)
        void onItem() {
            try {
                // getAdapterPosition() is read at tap time; if it yields no valid index, get
                // throws and the catch ends the tap with neither call run.
                PlayerActivity.startWithMusic(activity, musicList.get(getAdapterPosition()), musicList);
                // Runs only if starting the player did not throw.
                onMusicSelected(musicList.get(getAdapterPosition()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Every callback reads getAdapterPosition() when it runs, so it acts on the row's position at that moment,
         * not at the moment the dialog opened.
         */
        @OnClick(R.id.playImage)
        void onClick() {
            // The callback runs later, once the user picks an option in the dialog.
            DialogHelper.newInstance().showExtraChoiceDialog(activity, new ExtraChoiceCallback() {
                @Override
                public void onPlay() {
                    // Play reuses the row-tap path, so it also notifies onMusicSelected.
                    onItem();
                }

                @Override
                public void onShare() {
                    // Lift the VM policy so a file:// Uri can be shared.
                    StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
                    StrictMode.setVmPolicy(vmPolicy);

                    String message = "Müzik Player kullanıyorum. " + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    Uri uri = Uri.fromFile(new File(musicList.get(getAdapterPosition()).getPath()));

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("audio/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, message);
                    activity.startActivity(share);
                }

                @Override
                public void onRename() {
                    // The dialog is prefilled with the current title and passes the entered text
                    // to rename().
                    DialogHelper.newInstance().showRenameDialog(activity, musicList.get(getAdapterPosition()).getTitle(), output -> rename(output));
                }

                private void rename(Object output) {
                    // If the entered text equals the title, nothing happens. Otherwise the text
                    // becomes the whole new file name, extension included, in the same folder:
                    // "song.mp3" for /music/a.mp3 targets /music/song.mp3.
                    if (!String.valueOf(output).equals(getAdapter().musicList.get(getAdapterPosition()).getTitle())) {
                        File file = new File(getAdapter().musicList.get(getAdapterPosition()).getPath());
                        // A target that already exists is still accepted when its name differs
                        // from the old one only in letter case, as when renaming a.mp3 to A.mp3.
                        File newFile = new File(file.getParent() + "/" + output);

                        // If another file has that name or the file rename fails, the media
                        // store, the item and the list stay untouched.
                        if ((!newFile.exists() || newFile.getName().equalsIgnoreCase(file.getName())) && file.renameTo(newFile)) {
                            // The media store is updated with the item before its fields change;
                            // the item then gets the new title and a path built the same way as
                            // newFile.
                            MediaStoreHelper.renameMusic(getAdapter().activity, getAdapter().musicList.get(getAdapterPosition()), String.valueOf(output));
                            getAdapter().musicList.get(getAdapterPosition()).setTitle(String.valueOf(output));
                            getAdapter().musicList.get(getAdapterPosition()).setPath(file.getParent() + "/" + output);

                            // A null service means none is connected, and the playlist update is
                            // skipped.
                            PlayerService service = PlayerServiceConnector.getService();
                            if (service != null) {
                                service.updatePlaylist(musicList);
                            }

                            getAdapter().notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onDelete() {
                    try {
                        // The media store entry is deleted first, so if that throws the item stays
                        // in the list.
                        MediaStoreHelper.deleteMusic(getAdapter().activity, getAdapter().musicList.get(getAdapterPosition()));
                        // Removes the element at the row's current position; the full refresh then
                        // renumbers the 1-based index of every later row.
                        getAdapter().musicList.remove(getAdapterPosition());
                        getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void addToPlaylist(Object data) {
                    try {
                        // addMusicToPlaylist takes a list, so the single track is wrapped in a new
                        // one-element list.
                        List<LocaleMusic> pAddMusicList = new ArrayList<>();
                        pAddMusicList.add(getAdapter().musicList.get(getAdapterPosition()));

                        // data comes from the playlist dialog and is cast to PlaylistModel for its
                        // id. The callbacks show a toast on success or with the error text, and
                        // the success variant that takes a pair of calendars does nothing.
                        getAdapter().playlistManager.addMusicToPlaylist(false, pAddMusicList, ((PlaylistModel) data).getId(), new PreferencesCallback() {
                            @Override
                            public void onSuccess(Pair<Calendar, Calendar> output) {
                            }

                            @Override
                            public void onSuccess() {
                                Toast.makeText(getAdapter().activity, "Şarkı başarıyla eklendi.", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(String error) {
                                Toast.makeText(getAdapter().activity, error, Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAddList() {
                    // The dialog lists the playlists from preferences, with a title and a message
                    // for when there are none, and passes the chosen one to addToPlaylist.
                    DialogHelper.newInstance().showPlaylistDialog(getAdapter().activity, "Lütfen playlist seçin",
                            "Hiç playlist bulunamadı.", getAdapter().playlistManager.getPlaylists(), data -> addToPlaylist(data));
                }
            });
        }

        /**
         * Gives the nested anonymous callbacks an explicit reference to the outer adapter, whose
         * fields they read and whose notifyDataSetChanged they call.
         */
        final LocaleMusicsAdapter getAdapter() {
            return LocaleMusicsAdapter.this;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SingleRow holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public SingleRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses one layout, and viewType is not used.
        return new SingleRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.locale_musics_single_row,
                parent,
                false));
    }

    /**
     * Replaces the list reference, then calls notifyDataSetChanged().
     */
    public void setMusicList(List<LocaleMusic> musicList) {
        // Row callbacks read musicList when they run, so after this call they act on the new list.
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reads the current list's size on each call, so a removal by onDelete shows once the
        // refresh runs.
        return musicList.size();
    }
}
