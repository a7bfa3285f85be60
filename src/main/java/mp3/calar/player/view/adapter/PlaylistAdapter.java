/*
 * Lists playlists in a RecyclerView, one row per PlaylistModel showing its position, a fixed
 * playlist image, its name and its song count. Each SingleRow reads the adapter's list and
 * activity. Tapping a row passes the playlist to the subclass's onPlaylistSelected. The play
 * button opens a dialog that can rename the playlist through PlayerPreferences, start
 * PlayerActivity with its songs, or hand it to onPlaylistDelete. Both constructors read the
 * dark-theme flag from the same preferences file, and the highlighted flag switches rows to grey
 * and black text.
 */
package mp3.calar.player.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import mp3.calar.player.R;
import mp3.calar.player.base.BaseActivity;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.components.FontedMediumTextView;
import mp3.calar.player.model.ChoiceCallback;
import mp3.calar.player.model.PlaylistModel;
import mp3.calar.player.utils.DialogHelper;
import mp3.calar.player.utils.PlayerPreferences;
import mp3.calar.player.view.PlayerActivity;

public abstract class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.SingleRow> {
  /**
   * When false, every row hides its play button, so the choice dialog cannot be opened. Only the
   * four-argument constructor can set it.
   */
  private boolean showPlayImage = true;
  private BaseActivity context;
  private List<PlaylistModel> playlists;
  boolean darkTheme = false;
  /**
   * Set once per adapter, so all rows share the same colouring.
   */
  boolean highlighted = false;

  protected PlaylistAdapter(BaseActivity context, List<PlaylistModel> playlists,boolean highlighted) {
    this.context = context;
    this.highlighted = highlighted;
    this.playlists = playlists;
    SharedPreferences sharedPreferences = context.getSharedPreferences("Müzik Player", Context.MODE_PRIVATE);
    darkTheme = PlayerPreferences.getInstance().setPreferences(sharedPreferences).isDarkTheme();
  }


  @Override
  public void onBindViewHolder(@NonNull SingleRow singleRow, int i) {
    singleRow.bindData(i);
  }

  @NonNull
  @Override
  public SingleRow onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    return new SingleRow(LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.playlist_single_row, viewGroup, false));
  }


  public void setPlaylists(List<PlaylistModel> playlists) {
    this.playlists = playlists;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // Requires playlists to be non-null.
    return playlists.size();
  }

  protected abstract void onPlaylistSelected(PlaylistModel playlist);
  protected abstract void onPlaylistDelete(PlaylistModel playlist);
  protected abstract void onPlaylistAction(PlaylistModel playlist);

  protected PlaylistAdapter(boolean showPlayImage, BaseActivity context, List<PlaylistModel> playlists,boolean highlighted) {
    this.context = context;
    this.playlists = playlists;
    this.showPlayImage = showPlayImage;
    this.highlighted = highlighted;
    SharedPreferences sharedPreferences = context.getSharedPreferences("Müzik Player", Context.MODE_PRIVATE);
    darkTheme = PlayerPreferences.getInstance().setPreferences(sharedPreferences).isDarkTheme();
  }

  class SingleRow extends RecyclerView.ViewHolder {

    @BindView(R.id.indexText)
    FontedMediumTextView indexText;
    @BindView(R.id.itemTitleText)
    FontedDemiBoldTextView itemTitleText;
    @BindView(R.id.itemContentText)
    FontedMediumTextView itemContentText;
    @BindView(R.id.itemImage2)
    RoundedImageView roundedImageView;
    @BindView(R.id.playImage)
    ImageView playImage;

    SingleRow(@NonNull View v) {
      super(v);
      ButterKnife.bind(this, v);
    }

    @SuppressLint("SetTextI18n")
    void bindData(int i) {
      try {
        // Visibility is set in both directions because rows are recycled, and a reused row keeps
        // its previous state.
        if (!showPlayImage) {
          playImage.setVisibility(View.GONE);
        } else {
          playImage.setVisibility(View.VISIBLE);
        }

        // Positions are zero-based, so the first row shows 1.
        indexText.setText(String.valueOf(i + 1));

        // Both branches load the same drawable. Only the highlighted branch recolours the text:
        // grey for the index and song count, black for the title.
        if(!highlighted){
            Glide.with(context)
                .load(R.drawable.listelerim)
                .into(roundedImageView);
        }else{
          int colorGrey = ContextCompat.getColor(context,R.color.grey);
            Glide.with(context)
                .load(R.drawable.listelerim)
                .into(roundedImageView);
            indexText.setTextColor(colorGrey);
            itemContentText.setTextColor(colorGrey);
            itemTitleText.setTextColor(Color.BLACK);

        }

        if (playlists.get(i).getAdi() != null) {
          itemTitleText.setText(playlists.get(i).getAdi());
        }
        // For a playlist of 12 songs this shows 12 followed by the fixed suffix. A null music list
        // throws here, and the exception is caught below.
        itemContentText.setText(playlists.get(i).getMusicList().size() + " Şarkı");

      } catch (Exception e) {
        // Any exception is printed and stops binding at that step, so views not yet set keep their
        // previous contents.
        e.printStackTrace();
      }
    }

    @OnClick(R.id.playImage)
    void onChoice() {
      // The final argument is the label passed to showChoiceDialog. Each callback reads the row's
      // adapter position when it runs.
      DialogHelper.newInstance().showChoiceDialog(context, new ChoiceCallback() {
        @Override
        public void onRename() {
          DialogHelper.newInstance()
              .showRenameDialog(context, playlists.get(getAdapterPosition()).getAdi(), object -> applyRename(object));
        }

        private void applyRename(Object object) {

          // A name equal to the current one is ignored, so nothing is saved and no toast appears.
          if (!String.valueOf(object).equals(playlists.get(getAdapterPosition()).getAdi())) {
            // The model is renamed before renamePlaylist is called, so PlayerPreferences receives
            // a playlist that already carries the new name, along with that name.
            playlists.get(getAdapterPosition()).setAdi(String.valueOf(object));
            PlayerPreferences.getInstance().init(context).renamePlaylist(playlists.get(getAdapterPosition()), String.valueOf(object));
            notifyDataSetChanged();
            Toast.makeText(context, "Liste adı değiştirildi.", Toast.LENGTH_SHORT).show();
          }
        }


        @Override
        public void onPlay() {

          // An empty playlist only shows a toast. Otherwise playback starts at the first song,
          // with the whole song list passed along.
          if (playlists.get(getAdapterPosition()).getMusicList().size()>0){
            PlayerActivity.startWithMusic(context,playlists.get(getAdapterPosition()).getMusicList().get(0),playlists.get(getAdapterPosition()).getMusicList());
          }else{
            Toast.makeText(context, "Listenizde şarkı bulunmamaktadır", Toast.LENGTH_SHORT).show();
          }

        }

        @Override
        public void onDelete() {

          // Deletion is left to the subclass; this adapter neither removes the item nor refreshes
          // the list here.
          onPlaylistDelete(playlists.get(getAdapterPosition()));
        }
      },"Sil");
    }

    @OnClick(R.id.mainAdapterItem)
    void onItem() {
    // Passes the playlist at the current adapter position to the subclass.
    onPlaylistSelected(playlists.get(getAdapterPosition()));
    }


  }

}
