/*
 * Shows local video files in a RecyclerView, one row per LocaleVideo with its position number, a
 * thumbnail loaded by Glide from the file path, and its title, artist and formatted duration. Each
 * SingleRow reads the adapter's shared videos list and activity. Tapping the row opens
 * VideoPlayerActivity with the file path, while the play button opens a dialog offering play,
 * rename, delete or share. Rename and delete change the file or media store first, then edit the
 * list and redraw every row with notifyDataSetChanged.
 */
package mp3.calar.player.view.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StrictMode;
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
import mp3.calar.player.model.ExtraChoiceCallback;
import mp3.calar.player.model.LocaleVideo;
import mp3.calar.player.utils.DialogHelper;
import mp3.calar.player.utils.MediaStoreHelper;
import mp3.calar.player.view.MainActivity;
import mp3.calar.player.view.VideoPlayerActivity;

public abstract class LocaleVideosAdapter extends RecyclerView.Adapter<LocaleVideosAdapter.SingleRow> {
    /**
     * Serves as Glide's lifecycle owner, as the host for dialogs and as the context for starting
     * activities from row clicks.
     */
    MainActivity activity;
    /**
     * Must be non-null before the first layout pass, since getItemCount reads its size. Rows index
     * into it by adapter position, and rename and delete edit this same list object in place.
     */
    List<LocaleVideo> videos;

    protected LocaleVideosAdapter(MainActivity activity, List<LocaleVideo> videos) {
        this.activity = activity;
        this.videos = videos;
    }


    @Override
    public void onBindViewHolder(@NonNull SingleRow singleRow, int i) {
        singleRow.bindData(i);
    }

    @NonNull
    @Override
    public SingleRow onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new SingleRow(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.locale_musics_single_row, viewGroup, false));
    }


    public void setVideos(List<LocaleVideo> videos) {
        this.videos = videos;
        // Every row is redrawn, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    protected abstract void onVideoSelected(LocaleVideo video);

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

        SingleRow(@NonNull View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Rows are recycled. A null title, artist or duration empties that view.
         */
        void bindData(int i) {
            // Positions are zero-based, so the row at position 0 shows 1.
            indexText.setText(String.valueOf(i + 1));
            // The thumbnail is read from the video file itself and tied to the activity's
            // lifecycle. DiskCacheStrategy.ALL caches both the source and the cropped result, so a
            // row that is shown again loads from cache.
            Glide.with(activity)
                    .load(Uri.fromFile(new File(videos.get(i).getPath())))
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.second_tutorial)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The loading indicator is hidden on failure as well as on success, so
                            // it does not keep spinning after a failed load.
                            itemImageProgress.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its own failure handling on
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            itemImageProgress.setVisibility(View.GONE);
                            // Returning false lets Glide place the drawable on the image view
                            // itself.
                            return false;
                        }
                    }).into(roundedImageView);

            if (videos.get(i).getTitle() != null) {
                itemTitleText.setText(videos.get(i).getTitle());
            } else {
                itemTitleText.setText("");
            }
            if (videos.get(i).getArtist() != null) {
                itemContentText.setText(videos.get(i).getArtist());
            } else {
                itemContentText.setText("");
            }
            if (videos.get(i).getDuration() != null) {
                // The duration is stored as a string and parsed with Integer.parseInt, so it must
                // be a decimal integer within int range; otherwise NumberFormatException is thrown
                // out of binding.
                itemDurationText.setText(DialogHelper.formatMillis(Integer.parseInt(videos.get(i).getDuration())));
            } else {
                itemDurationText.setText("");
            }
        }

        @OnClick(R.id.playImage)
        void onClick() {
            // The trailing true is passed straight to showExtraChoiceDialog. Each callback below
            // reads getAdapterPosition when it runs, not the index the row was bound with.
            DialogHelper.newInstance().showExtraChoiceDialog(activity, new ExtraChoiceCallback() {
                @Override
                public void onPlay() {
                    onItem();
                }

                @Override
                public void onRename() {
                    // The rename dialog is pre-filled with the current title and hands the entered
                    // value to applyRename.
                    DialogHelper.newInstance()
                            .showRenameDialog(activity, videos.get(getAdapterPosition()).getTitle(), object -> applyRename(object));

                }

                private void applyRename(Object object) {

                    // If the entered text equals the current title, nothing happens: no file is
                    // touched and the list is not refreshed.
                    if (!String.valueOf(object).equals(videos.get(getAdapterPosition()).getTitle())) {

                        File from = new File(videos.get(getAdapterPosition()).getPath());
                        // The entered text becomes the whole new file name in the same folder. For
                        // example, renaming /storage/Movies/clip.mp4 to holiday gives
                        // /storage/Movies/holiday.
                        File to = new File(from.getParent() + "/" + object);
                        // Another file of that name is kept, and a failed rename changes nothing.
                        if (to.exists() && !to.getName().equalsIgnoreCase(from.getName()) || !from.renameTo(to))
                            return;
                        // Reaching here means the file was renamed. A case-only change such as
                        // clip.mp4 to Clip.mp4 passes the check, because a target whose name
                        // matches ignoring case is not treated as a clash. The media store is
                        // updated before the title and path change, so renameVideo still receives
                        // the item with its old values.
                        MediaStoreHelper.renameVideo(activity, videos.get(getAdapterPosition()), String.valueOf(object));
                        videos.get(getAdapterPosition()).setTitle(String.valueOf(object));
                        videos.get(getAdapterPosition()).setPath(from.getParent() + "/" + object);
                        // The full refresh redraws the renamed row along with all the others.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onDelete() {

                    // The media store entry is deleted while the item is still at this position.
                    // Removing it then shifts later rows up, and notifyDataSetChanged renumbers
                    // them.
                    MediaStoreHelper.deleteVideo(activity, videos.get(getAdapterPosition()));
                    videos.remove(getAdapterPosition());
                    notifyDataSetChanged();
                }

                @Override
                public void onAddList() {

                }

                @Override
                public void onShare() {
                    // An empty VM policy lets a file:// URI be passed to other apps
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    String link = "Müzik Player kullanıyorum. https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    // The file URI is sent as the stream to the receiving app, together with a
                    // text message built from the package name.
                    Uri videoURI = Uri.fromFile(new File(videos.get(getAdapterPosition()).getPath()));


                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The MIME type is fixed, whatever the file's actual format.
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                    activity.startActivity(shareIntent);


                }
            }, true);
        }

        @OnClick(R.id.mainAdapterItem)
        void onItem() {
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            // VideoPlayerActivity receives the file path under the videoUrl key, read at click
            // time from the current adapter position.
            intent.putExtra("videoUrl", videos.get(getAdapterPosition()).getPath());
            activity.startActivity(intent);

        }


    }

}
