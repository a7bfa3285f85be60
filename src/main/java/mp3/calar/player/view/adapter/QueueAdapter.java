/*
 * Shows the songs queued after the current one, with title, artist and embedded cover, and lets
 * the user reorder them by dragging a handle. The adapter keeps its own copy of the queue.
 * Pressing a row's order handle asks the OnStartDragListener to start a drag. Each move reported
 * to onItemMove goes to the PlayerService when one is connected, and then the queue is rebuilt
 * from PlayerServiceConnector's playlist. Tapping a row passes its song to onQueueMusicSelected,
 * which subclasses supply.
 */
package mp3.calar.player.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.components.FontedRegularTextView;
import mp3.calar.player.media.PlayerService;
import mp3.calar.player.media.PlayerServiceConnector;
import mp3.calar.player.model.ItemTouchHelperAdapter;
import mp3.calar.player.model.ItemTouchHelperViewHolder;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.model.OnStartDragListener;

public abstract class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.SingleRow> implements ItemTouchHelperAdapter {

    /**
     * Receives the row holder when a press on its handle should start a drag.
     */
    private final OnStartDragListener dragListener;
    private List<LocaleMusic> queue;
    /**
     * Only set in the constructor; refreshQueue finds it in the playlist by comparing paths.
     */
    private LocaleMusic currentMusic;
    private Context context;

    protected QueueAdapter(Context context, LocaleMusic currentMusic, List<LocaleMusic> queue, OnStartDragListener dragListener) {
        this.currentMusic = currentMusic;
        this.context = context;
        // Copied, so later changes to the caller's list do not reach the rows, and queue edits
        // here do not reach the caller.
        this.queue = new ArrayList<>(queue);
        this.dragListener = dragListener;
    }

    @Override
    public void onBindViewHolder(@NonNull SingleRow holder, int position) {
        holder.bindData(position);
    }

    @Override
    public @NonNull
    SingleRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SingleRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.queue_item, parent, false));
    }

    protected abstract void onQueueMusicSelected(LocaleMusic music);

    // Keeps only the songs that come after the current one in the playlist
    void refreshQueue() {
        List<LocaleMusic> list = new ArrayList<>();

        // Once the current song's path is seen, every later song is kept. With playlist A, B, C, D
        // and current B the queue becomes C, D. If no path matches, it becomes empty. If B's path
        // appears twice, the later copy stays in the queue.
        boolean selected = false;
        for (LocaleMusic m : PlayerServiceConnector.getPlaylist()) {
            if (selected)
                list.add(m);
            if (m.getPath().equals(currentMusic.getPath()))
                selected = true;
        }
        // No notify call here; the caller decides how the view is refreshed.
        queue = list;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public int getItemCount() {
        return queue.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A null service means the move is not forwarded, but the row still moves on screen.
        PlayerService service = PlayerServiceConnector.getService();
        if (service != null) {
            service.moveQueueItem(fromPosition, toPosition);
        }
        // Animates the single row, e.g. from position 0 to position 2, without rebinding the rest.
        notifyItemMoved(fromPosition, toPosition);
        // The queue is rebuilt from the connector's playlist after the move, so later binds and
        // taps read that order.
        refreshQueue();
        return true;
    }

    protected abstract void onQueueChanged(List<LocaleMusic> queue);

    class SingleRow extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        @BindView(R.id.queueItemProgress)
        AVLoadingIndicatorView queueItemProgress;
        @BindView(R.id.queueItemImage)
        CircleImageView queueItemImage;
        @BindView(R.id.queueItemTitle)
        FontedRegularTextView queueItemTitle;
        @BindView(R.id.queueItemArtist)
        FontedDemiBoldTextView queueItemArtist;
        @BindView(R.id.ququeItemMain)
        RelativeLayout ququeItemMain;
        @BindView(R.id.order)
        ImageView order;

        public SingleRow(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("ClickableViewAccessibility")
        void bindData(int position) {
            // A view holds one touch listener, so rebinding replaces the previous one.
            order.setOnTouchListener((view, event) -> onDragTouch(view, event));
            queueItemTitle.setText(queue.get(position).getTitle());
            queueItemArtist.setText(queue.get(position).getArtist());

            // A fresh retriever for each bind, released once the bind is done.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Any failure while reading the file falls through to the catch, which shows the
                // default drawable instead.
                retriever.setDataSource(queue.get(position).getPath());
                // A file without embedded art gives a null picture, and Glide then shows the
                // placeholder.
                Glide.with(context).
                        load(retriever.getEmbeddedPicture()).
                        apply(new RequestOptions().centerCrop().placeholder(R.drawable.second_tutorial)).
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The spinner is hidden whether the cover loads or fails.
                                queueItemProgress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                queueItemProgress.setVisibility(View.GONE);
                                return false;
                            }
                        }).
                        into(queueItemImage);
            } catch (Exception e) {
                e.printStackTrace();
                queueItemProgress.setVisibility(View.GONE);
                // Loading the drawable directly gives the row a cover even though no picture bytes
                // were read.
                Glide.with(context).load(R.drawable.second_tutorial).into(queueItemImage);
            } finally {
                try {
                    // release is declared to throw IOException, which is only logged.
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }


        @OnClick(R.id.ququeItemMain)
        void onClick() {
            // The entry is read at tap time from the row's current adapter position.
            onQueueMusicSelected(queue.get(getAdapterPosition()));
        }

        private boolean onDragTouch(View view, MotionEvent event) {
            // Only the initial press starts a drag; returning false leaves the event for other
            // handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dragListener.onStartDrag(this);
            }
            return false;
        }

        @Override
        public void onItemSelected() {
            itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.selectable_item_background));
        }

        @Override
        public void onItemClear() {
            // Color 0 is fully transparent, which removes the background set by onItemSelected.
            itemView.setBackgroundColor(0);
        }
    }
}
