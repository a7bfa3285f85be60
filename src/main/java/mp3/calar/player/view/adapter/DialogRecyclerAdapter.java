/*
 * Abstract adapter for a dialog list that shows either video entries or local music entries,
 * chosen once by the ListType given to the constructor. For MP4 lists every row is a SingleRow
 * that shows the item's format and reports taps to the subclass through onItemSelected. For any
 * other type the row is a MusicRow with a checkbox whose state is written back into the
 * LocaleMusic item, a title, and cover art read from the file's embedded picture. The data list is
 * untyped and held by reference, and the row classes cast its elements to MP4Object or
 * LocaleMusic, so the elements must match the list type.
 */
package mp3.calar.player.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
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

import java.util.List;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedMediumTextView;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.model.MP4Object;
import mp3.calar.player.model.enums.ListType;

public abstract class DialogRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: changes the caller makes to this list show up in the rows
     * only after a notify call.
     */
    private List dataList;
    private Context context;

    private ListType listType;

    /**
     * Created only for LOCALEMUSIC lists and reused by every MusicRow bind; for other types it
     * stays null.
     */
    private MediaMetadataRetriever metadataRetriever;

    protected DialogRecyclerAdapter(ListType listType, Context context, List dataList) {
        this.context = context;
        this.dataList = dataList;
        this.listType = listType;

        if (this.listType == ListType.LOCALEMUSIC) {
            this.metadataRetriever = new MediaMetadataRetriever();
        }
    }

    public List getDataList() {
        return dataList;
    }

    /**
     * Replaces the list reference as a whole rather than copying into it, then calls notifyDataSetChanged().
     */
    public void setDataList(List dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Row used for MP4 lists; bind shows only the item's format string.
     */
    class SingleRow extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.text)
        FontedMediumTextView text;

        SingleRow(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(final int position) {
            // The cast requires MP4Object elements; any other element type makes bind throw
            // ClassCastException.
            MP4Object item = (MP4Object) dataList.get(position);
            text.setText(item.getFormat());
        }

        @OnClick(R.id.main)
        void onItem() {
            // The index comes from getAdapterPosition() at tap time, not from the position that bind received.
            onItemSelected(dataList.get(getAdapterPosition()));
        }
    }

    /**
     * Row used for every non-MP4 list. It binds one LocaleMusic with its checkbox state, title and
     * cover art, and hides the loading indicator once the art request ends, whether it succeeds or
     * fails.
     */
    class MusicRow extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        CircleImageView image;
        @BindView(R.id.text)
        FontedMediumTextView text;
        @BindView(R.id.itemImageProgress)
        AVLoadingIndicatorView itemImageProgress;
        @BindView(R.id.check)
        AppCompatCheckBox checkBox;
        @BindView(R.id.main)
        FrameLayout main;

        MusicRow(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Copies the checkbox state into the item at the given index, so a recycled holder
         * restores the state in bind by reading it back.
         */
        private void onCheckChanged(int position, View view) {
            ((LocaleMusic) dataList.get(position)).setChecked(((AppCompatCheckBox) view).isChecked());
        }

        void bind(int position) {
            // setChecked does not fire click listeners, so restoring the stored state never writes
            // back to the model.
            checkBox.setChecked(((LocaleMusic) dataList.get(position)).isChecked());
            // Each bind replaces the listener left by the holder's previous item with one that
            // captures this bind's position.
            checkBox.setOnClickListener((view) -> onCheckChanged(position, view));

            text.setText(((LocaleMusic) dataList.get(position)).getTitle());

            try {
                // A path the retriever cannot open throws here, and control goes to the catch
                // below.
                metadataRetriever.setDataSource(((LocaleMusic) dataList.get(position)).getPath());
                Glide.with(context)
                        .load(metadataRetriever.getEmbeddedPicture())
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.second_tutorial))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                itemImageProgress.setVisibility(View.GONE);
                                // Returning false lets Glide still put the result into the view;
                                // the listener only hides the spinner.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                itemImageProgress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(image);
            } catch (Exception e) {
                // On failure the spinner is hidden and the placeholder is loaded directly, which
                // also replaces any cover left from the holder's previous item.
                e.printStackTrace();
                itemImageProgress.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.second_tutorial).into(image);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class was chosen from listType in onCreateViewHolder, so every holder in
        // one adapter is the same kind.
        if (holder instanceof SingleRow) {
            ((SingleRow) holder).bind(position);
        } else {
            ((MusicRow) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is ignored and the layout depends only on listType: MP4 gets the single-row
        // layout, and every other type gets the music layout.
        if (listType == ListType.MP4) {
            return new SingleRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_recycler_single_row,
                    parent,
                    false));
        } else {
            return new MusicRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_music_recycler_single_row,
                    parent,
                    false));
        }
    }

    /**
     * Receives the raw list element of a tapped SingleRow; the subclass casts it to the type it
     * expects.
     */
    protected abstract void onItemSelected(Object selectedModel);
}
