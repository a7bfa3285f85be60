/*
 * Builds and shows the app's custom dialogs: an exit prompt, per-item option menus, a name input,
 * a searchable selection list, a playlist picker that can create playlists, and premium, progress,
 * rate, update, announcement and confirmation dialogs. It also holds two duration formatters and
 * small validation helpers. Each show method inflates a layout, sets its texts, wires click
 * listeners to small private static handlers, and shows the dialog. Most handlers call the
 * caller's callback first and then dismiss. Every show method except showPreferenceDialog wraps
 * its body in a try that only prints the stack trace, so a dialog that fails to build just does
 * not appear. The class keeps no fields; the playlist dialog shares a one-element array between
 * its listeners so that a newly created playlist list replaces the one it started with.
 */
package mp3.calar.player.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import mp3.calar.player.R;
import mp3.calar.player.base.BaseActivity;
import mp3.calar.player.components.FontedBoldTextView;
import mp3.calar.player.components.FontedDemiBoldEditText;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.components.FontedMediumTextView;
import mp3.calar.player.components.FontedRegularTextView;
import mp3.calar.player.model.ActionCallback;
import mp3.calar.player.model.ChoiceCallback;
import mp3.calar.player.model.Config;
import mp3.calar.player.model.DataCallback;
import mp3.calar.player.model.ExtraChoiceCallback;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.model.PlaylistModel;
import mp3.calar.player.model.PreferencesCallback;
import mp3.calar.player.model.enums.ListType;
import mp3.calar.player.view.adapter.DialogRecyclerAdapter;
import mp3.calar.player.view.adapter.PlaylistAdapter;

/**
 * Has no state, so any instance behaves the same. Nested dialogs are opened through a fresh
 * instance from newInstance.
 */
public class DialogHelper {

    /**
     * Returns a new object on each call; no instance is cached or reused.
     */
    public static DialogHelper newInstance() {
        return new DialogHelper();
    }

    /**
     * Gives "MM:SS" from a millisecond count using integer division, so partial seconds are
     * dropped: 1,999 ms gives "00:01". Because whole hours are removed first, minutes stay within
     * 0 to 59.
     */
    public static String formatMillis(long millis) {
        // Dakika ve saniye olarak biçimlendirme; tam saatler gösterilmez
        long totalSeconds, minutes, seconds;
        totalSeconds = millis / 1000;
        // Whole hours are cut off. For example, 3,725,000 ms gives totalSeconds = 3725, hours =
        // 3600, minutes = 2 and seconds = 5, so the result is "02:05".
        long hours = (totalSeconds / 3600 * 3600);
        minutes = (totalSeconds - hours) / 60;
        // Takes the seconds left after removing hours and whole minutes, the same as totalSeconds
        // % 60. For 3,725 seconds: 3725 - (3600 + 120) = 5.
        seconds = (totalSeconds - (hours + (minutes * 60)));
        // %02d pads to at least two digits and never truncates. The default locale decides which
        // digit characters appear.
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Reads only the time fields, starting at index 2 so the first two characters are skipped.
     * Digits build up in buff. H, M or S stores buff, padded to two digits when it has one digit,
     * and any other character throws the pending digits away. Traces: "PT1H2M3S" gives "01:02:03",
     * "PT4M13S" gives "04:13", "PT45S" gives "00:45". A null argument throws NullPointerException
     * at duration.length().
     */
    public static String formatIsoDuration(String duration) {
        // ISO 8601 süresini (PT1H2M3S gibi) saat:dakika:saniye biçimine çevirme
        String hours = "", minutes = "", seconds = "", buff = "";

        // Begins past the first two characters. A date part is lost: for "P1DT2H" the '1' is
        // skipped, 'D' and 'T' fall to default, and the result is "02:00:00".
        for (int i = 2; i < duration.length(); i++) {
            char c = duration.charAt(i);
            if (c >= '0' && c <= '9') {
                // Multi-digit values are kept whole, so "PT12M" stores "12". Only a single digit
                // gets the leading zero.
                buff += c;
            } else {
                switch (c) {
                    case 'H':
                        if (buff.length() == 1)
                            buff = "0" + buff;
                        hours = buff;
                        buff = "";
                        break;
                    case 'M':
                        if (buff.length() == 1)
                            buff = "0" + buff;
                        minutes = buff;
                        buff = "";
                        break;
                    case 'S':
                        if (buff.length() == 1)
                            buff = "0" + buff;
                        seconds = buff;
                        buff = "";
                        break;
                    default:
                        // Any character other than H, M or S drops the digits gathered before it.
                        // For "PT1.5S" the "1" is discarded at '.', so seconds becomes "05" and
                        // the result is "00:05".
                        buff = "";
                        break;
                }
            }
        }

        String result;

        // With neither hours nor minutes the minute field is fixed at "00". If seconds is also
        // empty, for example a string of two characters or fewer, the result is "00:".
        if (hours.equals("") && minutes.equals("")) {
            if (seconds.length() == 1)
                seconds = "0" + seconds;

            result = "00:" + seconds;
        } else if (hours.equals("")) {
            result = (minutes.equals("") ? "00" : minutes) + ":" + (seconds.equals("") ? "00" : seconds);
        } else {
            result = (hours.equals("") ? "00" : hours) + ":" + (minutes.equals("") ? "00" : minutes) + ":" + (seconds.equals("") ? "00" : seconds);
        }
        return result;
    }

    /**
     * Replaces the hint with the "cannot be empty" string in red and moves focus to the field.
     * Typed text is left as it is, so the hint shows only while the field is empty.
     */
    private void showEmptyHintError(Context context, AppCompatEditText e) {
        e.setHint(context.getString(R.string.cannot_be_empty));
        e.setHintTextColor(Color.RED);
        e.requestFocus();
    }

    /**
     * Opens a cancelable dialog with the update layout. Its button re-checks connectivity through
     * restartApp instead of closing the dialog.
     */
    private void showNoConnectionDialog(final Activity activity) {
        newInstance().showUpdateDialogCancelable(activity, activity.getString(R.string.no_connection), activity.getString(R.string.check_now), () -> restartApp(activity), true);
    }

    //Şu anki sistem dilinin desteklenen diller içinde olup olmadığının kontrolü
    public boolean isLanguageSupported(List<String> languages) {
        // A null list counts as unsupported rather than throwing.
        if (languages == null) return false;

        try {
            // Compares only the language part of the default locale, for example "tr" for "tr_TR".
            // Entries must be bare language codes, and equals makes the match case-sensitive.
            String systemLanguage = Locale.getDefault().getLanguage();
            for (String language : languages)
                if (language.equals(systemLanguage)) return true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //E-posta adresinin geçerli olup olmadığının kontrolü
    public static boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty treats null as empty, so null and "" are rejected before the pattern
        // runs. matches() requires the whole sequence to fit Patterns.EMAIL_ADDRESS, not just part
        // of it.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    //O anki internet bağlantısının kontrolünü yapıp uygulamayı yeniden başlatma
    private static void restartApp(final Activity activity) {
        // With no connection the user sees only a toast and the current screen stays. Otherwise
        // the package's launch intent is started and this activity finishes, so the app comes back
        // at its launcher screen.
        if (NetworkTypeHelper.getNetworkTypeCode(activity) == NetworkTypeHelper.connectionNone)
            Toast.makeText(activity, activity.getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        else {
            Intent mStartActivity = activity.getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
            // getLaunchIntentForPackage can return null, so the CLEAR_TOP flag is added only when
            // an intent was found.
            if (mStartActivity != null)
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.startActivity(mStartActivity);
            activity.finish();
        }
    }

    //Uygulama rate ekranına yönlendirme işlemleri
    private static void openRateStore(final Activity activity, View v) {
        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

        rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            activity.startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    // ----------------- Kapatma dialog'u işlemi -----------------
    public void showExitDialog(final Activity activity, String message, final ActionCallback onTapCallback) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.exit_dialog, null);
            builder.setView(dialogView);

            FontedRegularTextView messageText = dialogView.findViewById(R.id.messageText);
            messageText.setText(message);

            LinearLayout rate = dialogView.findViewById(R.id.rate);

            TextView okButton = dialogView.findViewById(R.id.okButton);

            rate.setOnClickListener(v -> openRateStore(activity, v));

            // The dialog must exist before the OK listener is set, because the lambda captures it
            // in order to dismiss it.
            final AlertDialog backScreenDialog = builder.create();

            okButton.setOnClickListener(v -> runActionAndDismiss(onTapCallback, backScreenDialog, v));

            backScreenDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the callback before dismissing. If the callback throws, the dismiss is skipped and the
     * exception comes from the click, outside the show method's try.
     */
    private static void runActionAndDismiss(ActionCallback onTapCallback, AlertDialog backScreenDialog, View v) {
        onTapCallback.onAction();
        backScreenDialog.dismiss();
    }
    // ----------------- !Kapatma dialog'u işlemi -----------------

    // ----------------- Müzik için ekstra seçenek dialog'u yardımcısı -----------------
    public void showExtraChoiceDialog(final Activity activity, final ExtraChoiceCallback onTapCallback) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.choice_extra_dialog, null);
            builder.setView(dialogView);

            //Butonlar
            RelativeLayout playDialog = dialogView.findViewById(R.id.playLayout);
            RelativeLayout addListDialog = dialogView.findViewById(R.id.addListLayout);
            RelativeLayout renameDialog = dialogView.findViewById(R.id.renameDialog);
            RelativeLayout shareChoiceLayout = dialogView.findViewById(R.id.shareChoiceLayout);
            RelativeLayout deleteDialog = dialogView.findViewById(R.id.deleteDialog);

            final AlertDialog choiceDialog = builder.create();

            playDialog.setOnClickListener(v -> playExtraTapAndDismiss(onTapCallback, choiceDialog, v));

            addListDialog.setOnClickListener(v -> addListExtraTapAndDismiss(onTapCallback, choiceDialog, v));

            renameDialog.setOnClickListener(v -> renameExtraTapAndDismiss(onTapCallback, choiceDialog, v));

            shareChoiceLayout.setOnClickListener(v -> shareExtraTapAndDismiss(onTapCallback, choiceDialog, v));

            deleteDialog.setOnClickListener(v -> deleteExtraTapAndDismiss(onTapCallback, choiceDialog, v));

            choiceDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the following five handlers calls a single callback method and then dismisses. The
     * click view is passed in only so the listener lambdas keep one signature.
     */
    private static void playExtraTapAndDismiss(ExtraChoiceCallback onTapCallback, AlertDialog choiceDialog, View v) {
        onTapCallback.onPlay();
        choiceDialog.dismiss();
    }

    private static void addListExtraTapAndDismiss(ExtraChoiceCallback onTapCallback, AlertDialog choiceDialog, View v) {
        onTapCallback.onAddList();
        choiceDialog.dismiss();
    }

    private static void renameExtraTapAndDismiss(ExtraChoiceCallback onTapCallback, AlertDialog choiceDialog, View v) {
        onTapCallback.onRename();
        choiceDialog.dismiss();
    }

    private static void shareExtraTapAndDismiss(ExtraChoiceCallback onTapCallback, AlertDialog choiceDialog, View v) {
        onTapCallback.onShare();
        choiceDialog.dismiss();
    }

    private static void deleteExtraTapAndDismiss(ExtraChoiceCallback onTapCallback, AlertDialog choiceDialog, View v) {
        onTapCallback.onDelete();
        choiceDialog.dismiss();
    }

    //Listeye ekleme seçeneği istenirse gizlenebilen sürüm
    public void showExtraChoiceDialog(final Activity activity, final ExtraChoiceCallback onTapCallback, boolean hideAddList) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.choice_extra_dialog, null);
            builder.setView(dialogView);

            //Butonlar
            RelativeLayout playDialog = dialogView.findViewById(R.id.playLayout);
            RelativeLayout addListDialog = dialogView.findViewById(R.id.addListLayout);
            if (hideAddList)
                addListDialog.setVisibility(View.GONE);
            RelativeLayout renameDialog = dialogView.findViewById(R.id.renameDialog);
            RelativeLayout shareChoiceLayout = dialogView.findViewById(R.id.shareChoiceLayout);
            RelativeLayout deleteDialog = dialogView.findViewById(R.id.deleteDialog);

            final AlertDialog choiceDialog = builder.create();

            playDialog.setOnClickListener(v -> playTapAndDismiss(onTapCallback, choiceDialog, v));

            addListDialog.setOnClickListener(v -> addListTapAndDismiss(onTapCallback, choiceDialog, v));

            renameDialog.setOnClickListener(v -> renameTapAndDismiss(onTapCallback, choiceDialog, v));

            shareChoiceLayout.setOnClickListener(v -> shareTapAndDismiss(onTapCallback, choiceDialog, v));

            deleteDialog.setOnClickListener(v -> deleteTapAndDismiss(onTapCallback, choiceDialog, v));

            choiceDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These handlers match the five above and serve the form with hideAddList. Each one calls the
     * callback before dismissing.
     */
    private static void playTapAndDismiss(ExtraChoiceCallback onTapCallback, AlertDialog choiceDialog, View v) {
        onTapCallback.onPlay();
        choiceDialog.dismiss();
    }

    private static void addListTapAndDismiss(ExtraChoiceCallback onTapCallback, AlertDialog choiceDialog, View v) {
        onTapCallback.onAddList();
        choiceDialog.dismiss();
    }

    private static void renameTapAndDismiss(ExtraChoiceCallback onTapCallback, AlertDialog choiceDialog, View v) {
        onTapCallback.onRename();
        choiceDialog.dismiss();
    }

    private static void shareTapAndDismiss(ExtraChoiceCallback onTapCallback, AlertDialog choiceDialog, View v) {
        onTapCallback.onShare();
        choiceDialog.dismiss();
    }

    private static void deleteTapAndDismiss(ExtraChoiceCallback onTapCallback, AlertDialog choiceDialog, View v) {
        onTapCallback.onDelete();
        choiceDialog.dismiss();
    }

    // ----------------- !Müzik için ekstra seçenek dialog'u yardımcısı -----------------

    // ----------------- Yeniden adlandırma dialog'u yardımcısı -----------------
    public void showRenameDialog(final Activity activity, final String name, final DataCallback onTapCallback) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.input_dialog, null);
            builder.setView(dialogView);

            //Bileşenler
            TextView okButton = dialogView.findViewById(R.id.okButton);
            FontedDemiBoldEditText inputText = dialogView.findViewById(R.id.inputText);

            //Ses veya video dosyası kullanımında türe göre isimlendirme
            int type = 0;
            if (name != null) {
                if (name.contains(".mp3")) {
                    type = 1;
                    // split cuts at the first ".mp3" and keeps only what comes before it:
                    // "a.mp3.b.mp3" shows "a".
                    inputText.setText(name.split("\\.mp3")[0]);
                } else if (name.contains(".mp4")) {
                    type = 2;
                    inputText.setText(name.split("\\.mp4")[0]);
                } else {
                    type = 0;
                    inputText.setText(name);
                }

                okButton.setText("Değiştir");
            }

            final AlertDialog rename = builder.create();

            // Copies type into a variable that is never reassigned, because the listener lambda
            // can only capture an effectively final local.
            int extensionType = type;
            okButton.setOnClickListener(v -> validateAndSubmitInput(inputText, activity, extensionType, onTapCallback, rename, v));

            final Window window = rename.getWindow();
            // Shows the keyboard as soon as the dialog appears. A dialog with no window throws a
            // NullPointerException here; the outer catch logs it, and the dialog is never shown.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            rename.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty field turns the hint red and keeps the dialog open for another try. Any other text,
     * spaces included, is passed to the callback with the extension chosen by extensionType, and
     * then the dialog closes.
     */
    private static void validateAndSubmitInput(FontedDemiBoldEditText inputText, Activity activity, int extensionType, DataCallback onTapCallback, AlertDialog rename, View v) {
        // A null Editable throws here before anything is submitted.
        Editable ownerNameEditable = inputText.getText();

        // Only a length of zero is rejected. A value of "  " passes and is submitted as it is.
        if (ownerNameEditable.toString().length() == 0) {
            inputText.setHint(activity.getString(R.string.cannot_be_empty));
            inputText.setHintTextColor(Color.RED);
        } else {
            if (extensionType == 1) {
                onTapCallback.onAction(ownerNameEditable.toString() + ".mp3");
            } else if (extensionType == 2) {
                onTapCallback.onAction(ownerNameEditable.toString() + ".mp4");
            } else {
                onTapCallback.onAction(ownerNameEditable.toString());
            }

            rename.dismiss();
        }
    }
    // ----------------- !Yeniden adlandırma dialog'u yardımcısı -----------------

    // ----------------- Liste dialog'u yardımcısı -----------------
    public void showListDialog(final ListType listType,
                               final Activity activity,
                               String dialogMessage,
                               String emptyMessage,
                               List items,
                               final DataCallback onSelectCallback) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.list_dialog, null);
            builder.setView(dialogView);

            //Bileşenler
            FontedMediumTextView message = dialogView.findViewById(R.id.listDialogMessage);
            message.setText(dialogMessage);

            FontedMediumTextView noRecordText = dialogView.findViewById(R.id.noRecordText);
            noRecordText.setText(emptyMessage);

            LinearLayout notRecordLayout = dialogView.findViewById(R.id.notRecordLayout);

            TextView done = dialogView.findViewById(R.id.done);

            RecyclerView recyclerView = dialogView.findViewById(R.id.listDialogRecycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            final AlertDialog alertDialog = builder.create();

            // An anonymous subclass fixes the selection behaviour for this dialog: forward the
            // chosen item, then dismiss.
            final DialogRecyclerAdapter adapter = new DialogRecyclerAdapter(listType, activity, items) {
                @Override
                protected void onItemSelected(Object item) {
                    onSelectCallback.onAction(item);
                    alertDialog.dismiss();
                }
            };

            if (items.size() == 0)
                notRecordLayout.setVisibility(View.VISIBLE);
            else recyclerView.setAdapter(adapter);

            done.setOnClickListener(v -> submitSelectedItem(onSelectCallback, adapter, alertDialog, v));

            RelativeLayout searchBar = dialogView.findViewById(R.id.searchBar);

            // Only LOCALEMUSIC shows the search bar and the Done button. For other types the
            // search bar is hidden, and Done keeps whatever visibility the layout gives it.
            if (listType == ListType.LOCALEMUSIC) {
                searchBar.setVisibility(View.VISIBLE);
                done.setVisibility(View.VISIBLE);

                ImageView searchImage = dialogView.findViewById(R.id.searchImage);

                // Tints the search icon with the primary colour. SRC_IN keeps the icon's shape and
                // replaces its colours.
                searchImage.getDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

                final FontedDemiBoldEditText searchText = dialogView.findViewById(R.id.searchText);
                searchText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(final Editable s) {
                        // Each text change asks PlaybackTimer to run the filter after 500 ms, and
                        // the filter reads the field's text at the time it runs.
                        PlaybackTimer.startFinishTimer(() -> filterList(items, searchText, adapter), 500);
                    }

                    // Filters the full original list each time, not the last result, so deleting
                    // characters widens the matches again. The match is a case-insensitive
                    // substring test on the title in the default locale. An empty query matches
                    // every title, because contains("") is true. The unchecked cast means an
                    // element that is not LocaleMusic throws ClassCastException during the loop.
                    private static void filterList(List musics, FontedDemiBoldEditText searchText, DialogRecyclerAdapter adapter) {
                        List<LocaleMusic> filterLists = new ArrayList<>();
                        for (LocaleMusic localeMusic : (List<LocaleMusic>) musics) {
                            if (localeMusic.getTitle().toLowerCase(Locale.getDefault()).contains(searchText.getText().toString().toLowerCase(Locale.getDefault())))
                                filterLists.add(localeMusic);
                        }
                        adapter.setDataList(filterLists);
                    }
                });

            } else {
                searchBar.setVisibility(View.GONE);
            }

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends whatever list the adapter holds at that moment, which is the filtered list once a
     * search has run.
     */
    private static void submitSelectedItem(DataCallback onSelectCallback, DialogRecyclerAdapter adapter, AlertDialog alertDialog, View v) {
        onSelectCallback.onAction(adapter.getDataList());
        alertDialog.dismiss();
    }
    // ----------------- !Liste dialog'u yardımcısı -----------------

    // ----------------- Seçenekler dialog'u yardımcısı -----------------
    public void showChoiceDialog(final Activity activity, final ChoiceCallback onTapCallback, String message) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.choice_dialog, null);
            FontedMediumTextView deleteView = dialogView.findViewById(R.id.deleteView);
            deleteView.setText(message);
            builder.setView(dialogView);

            //Butonlar
            RelativeLayout playDialog = dialogView.findViewById(R.id.playLayout);
            RelativeLayout deleteDialog = dialogView.findViewById(R.id.deleteDialog);
            RelativeLayout renameDialog = dialogView.findViewById(R.id.renameDialog);

            final AlertDialog alertDialog = builder.create();

            playDialog.setOnClickListener(v -> playChoiceItem(onTapCallback, alertDialog, v));

            renameDialog.setOnClickListener(v -> renameChoiceItem(onTapCallback, alertDialog, v));

            deleteDialog.setOnClickListener(v -> deleteChoiceItem(onTapCallback, alertDialog, v));

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ----------------- Playliste Ekle dialog'u yardımcısı -----------------
    public void showPlaylistDialog(final BaseActivity activity, String dialogMessage, String emptyMessage, List pl, final DataCallback onSelectCallback) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // A one-element array is used because lambdas cannot capture a reassigned local. The
            // create flow stores the reloaded list in slot 0.
            final List[] localePlaylists = new List[1];
            localePlaylists[0] = pl;

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.playlist_dialog, null);

            //Bileşenler
            FontedMediumTextView message = dialogView.findViewById(R.id.listDialogMessage);
            message.setText(dialogMessage);

            ImageView noRecordImage = dialogView.findViewById(R.id.notRecordImage);
            Glide.with(activity).load(R.drawable.second_tutorial).into(noRecordImage);

            builder.setView(dialogView);

            FontedMediumTextView noRecordText = dialogView.findViewById(R.id.noRecordText);
            noRecordText.setText(emptyMessage);

            RelativeLayout createPlaylistLayout = dialogView.findViewById(R.id.createPlaylistLayout);

            LinearLayout notRecordLayout = dialogView.findViewById(R.id.notRecordLayout);

            final AlertDialog alertDialog = builder.create();

            createPlaylistLayout.setOnClickListener(v -> onCreatePlaylistClicked(activity, localePlaylists, dialogView, onSelectCallback, alertDialog, notRecordLayout, v));

            RecyclerView recyclerView = dialogView.findViewById(R.id.listDialogRecycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            // Delete and action events are overridden with empty bodies, so only selection does
            // anything in this dialog.
            final PlaylistAdapter adapter = new PlaylistAdapter(false, activity, localePlaylists[0], true) {
                @Override
                protected void onPlaylistDelete(PlaylistModel lm) {

                }

                @Override
                protected void onPlaylistSelected(PlaylistModel pm) {
                    onSelectCallback.onAction(pm);
                    alertDialog.dismiss();
                }

                @Override
                protected void onPlaylistAction(PlaylistModel pm) {

                }
            };

            // A null pl throws here; the try catches it and the dialog is not shown.
            if (pl.size() == 0)
                notRecordLayout.setVisibility(View.VISIBLE);
            else {
                notRecordLayout.setVisibility(View.GONE);
                recyclerView.setAdapter(adapter);
            }

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the name input in create mode, with a null name, on top of the playlist dialog, which
     * stays open beneath it.
     */
    private void onCreatePlaylistClicked(BaseActivity activity, List[] localePlaylists, View dialogView, DataCallback onSelectCallback, AlertDialog alertDialog, LinearLayout notRecordLayout, View v) {
        newInstance().showRenameDialog(activity, null, name -> createPlaylistAndSelect(activity, localePlaylists, dialogView, onSelectCallback, alertDialog, notRecordLayout, name));
    }

    /**
     * Builds the new playlist with a random UUID id, the entered name through String.valueOf, the
     * current time in epoch milliseconds, and an empty music list. It saves the playlist through
     * PlayerPreferences, reloads the stored list, and installs a new adapter on the same recycler.
     * The new playlist is not selected automatically; the user still taps it. Nothing here is
     * inside a try, so a failure propagates from the name dialog's click.
     */
    private void createPlaylistAndSelect(BaseActivity activity, List[] localePlaylists, View dialogView, DataCallback onSelectCallback, AlertDialog alertDialog, LinearLayout notRecordLayout, Object name) {
        //Yeni playlist oluşturulup liste yenileniyor
        PlaylistModel pm = new PlaylistModel();
        pm.setId(UUID.randomUUID().toString());
        pm.setAdi(String.valueOf(name));
        pm.setKts(new Date().getTime());
        pm.setMusicList(new ArrayList<>());
        PlayerPreferences preferences = PlayerPreferences.getInstance().init(activity);
        preferences.addPlaylist(pm);
        // Reloads the list from preferences rather than appending locally, so the dialog shows the
        // stored list in its stored order.
        localePlaylists[0] = preferences.getPlaylists();
        Toast.makeText(activity, name + " playlisti oluşturuldu.", Toast.LENGTH_SHORT).show();

        // Finds the recycler again through the captured dialogView, because no reference to it was
        // kept from the original setup.
        RecyclerView yeniPlaylistRecyclerView = dialogView.findViewById(R.id.listDialogRecycler);
        yeniPlaylistRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        PlaylistAdapter yeniAdapter = new PlaylistAdapter(false, activity, (List<PlaylistModel>) localePlaylists[0], true) {
            @Override
            protected void onPlaylistDelete(PlaylistModel lm) {

            }

            @Override
            protected void onPlaylistSelected(PlaylistModel pm) {
                onSelectCallback.onAction(pm);
                alertDialog.dismiss();
            }

            @Override
            protected void onPlaylistAction(PlaylistModel pm) {

            }
        };

        // After the first playlist is created in a dialog that started empty, this hides the
        // placeholder and attaches the adapter.
        if (localePlaylists[0].size() == 0)
            notRecordLayout.setVisibility(View.VISIBLE);
        else {
            notRecordLayout.setVisibility(View.GONE);
            yeniPlaylistRecyclerView.setAdapter(yeniAdapter);
        }
    }
    // ----------------- !Playliste Ekle dialog'u yardımcısı -----------------

    // ----------------- Premium dialog'u yardımcısı -----------------
    public void showPremiumDialog(final Activity activity, final Config config) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.premium_dialog, null);
            builder.setView(dialogView);

            //Bileşenler
            FontedBoldTextView becomePremiumText = dialogView.findViewById(R.id.becomePremiumText);
            becomePremiumText.setText(config.getPremiumTiklamaMetni());

            FontedBoldTextView title = dialogView.findViewById(R.id.baslik);
            title.setText(config.getPremiumBaslik());

            FontedRegularTextView messageText = dialogView.findViewById(R.id.messageText);

            messageText.setText(config.getPremiumDesc());

            final AlertDialog alertDialog = builder.create();

            becomePremiumText.setOnClickListener(v -> openPremiumLink(config, activity, alertDialog, v));

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type string is parsed as an int. A value of 2 opens a store listing by package name,
     * with a web fallback. Any other number opens the APK URL with ACTION_VIEW. A type that is not
     * numeric throws NumberFormatException from the click, before dismiss is reached.
     */
    private static void openPremiumLink(Config config, Activity activity, AlertDialog alertDialog, View v) {
        if (Integer.parseInt(config.getSonIhtimalType()) == 2) {
            final Uri uri = Uri.parse("market://details?id=" + config.getSonIhtimalPlayStorePaket());
            final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

            rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                activity.startActivity(rateAppIntent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + config.getSonIhtimalPlayStorePaket())));
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(config.getSonIhtimalApkUrl()));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        alertDialog.dismiss();
    }
    // ----------------- !Premium dialog'u yardımcısı -----------------

    // ----------------- Progress dialog'u yardımcısı -----------------
    public AlertDialog showProgressDialog(final Activity activity, String message) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.progress_dialog, null);
            builder.setView(dialogView);

            //Bileşenler
            FontedDemiBoldTextView messageText = dialogView.findViewById(R.id.messageText);
            messageText.setText(message);

            final AlertDialog alertDialog = builder.create();

            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return alertDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    // ----------------- !Progress dialog'u yardımcısı -----------------

    // ----------------- Rate dialog'u yardımcısı -----------------
    public void showRateDialog(final Activity activity, String message, String button, final ActionCallback onTapCallback) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.rate_dialog, null);
            builder.setView(dialogView);
            FontedBoldTextView becomePremiumText = dialogView.findViewById(R.id.becomePremiumText);

            FontedRegularTextView messageText = dialogView.findViewById(R.id.messageText);
            messageText.setText(message);
            becomePremiumText.setText(button);

            final AlertDialog alertDialog = builder.create();
            becomePremiumText.setOnClickListener(v -> rateAndDismiss(onTapCallback, alertDialog, v));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void rateAndDismiss(ActionCallback onTapCallback, AlertDialog alertDialog, View v) {
        onTapCallback.onAction();
        alertDialog.dismiss();
    }
    // ----------------- !Rate dialog'u yardımcısı -----------------

    // ----------------- Update dialog'u yardımcısı -----------------
    public void showUpdateDialog(final Activity activity, String message, String button, final ActionCallback onTapCallback) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.update_dialog, null);
            builder.setView(dialogView);
            FontedBoldTextView becomePremiumText = dialogView.findViewById(R.id.becomePremiumText);
            becomePremiumText.setText(button);
            FontedMediumTextView messageText = dialogView.findViewById(R.id.messageText);
            messageText.setText(message);

            Dialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            becomePremiumText.setOnClickListener(v -> runUpdateAction(onTapCallback, v));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void runUpdateAction(ActionCallback onTapCallback, View v) {
        onTapCallback.onAction();
    }
    // ----------------- !Update dialog'u yardımcısı -----------------

    // ----------------- Update cancelable dialog'u yardımcısı -----------------
    public void showUpdateDialogCancelable(final Activity activity, String message, String button, final ActionCallback onTapCallback, final boolean isDismissEnable) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.update_dialog, null);
            builder.setView(dialogView);
            FontedBoldTextView becomePremiumText = dialogView.findViewById(R.id.becomePremiumText);
            becomePremiumText.setText(button);
            FontedMediumTextView messageText = dialogView.findViewById(R.id.messageText);
            messageText.setText(message);

            Dialog alertDialog = builder.create();
            alertDialog.setCancelable(isDismissEnable);
            alertDialog.setCanceledOnTouchOutside(isDismissEnable);
            becomePremiumText.setOnClickListener(v -> runForceUpdateAction(onTapCallback, v));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void runForceUpdateAction(ActionCallback onTapCallback, View v) {
        onTapCallback.onAction();
    }
    // ----------------- !Update cancelable dialog'u yardımcısı -----------------

    // ----------------- Özel (special) dialog yardımcısı -----------------
    public void showSpecialDialog(final Activity activity, String message, String socialLink, String socialText, int specialDialogId, int socialType, final String shareText) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.special_dialog, null);
            builder.setView(dialogView);
            FontedDemiBoldTextView messageText = dialogView.findViewById(R.id.messageText);
            messageText.setText(message);
            FontedBoldTextView urlText = dialogView.findViewById(R.id.urlText);

            urlText.setText(socialText);
            urlText.setOnClickListener(v -> openSharedLink(socialType, socialLink, activity, shareText, v));

            final AlertDialog rateDialog = builder.create();
            rateDialog.setCancelable(false);
            rateDialog.setCanceledOnTouchOutside(false);

            final RadioButton dontShowRadio = dialogView.findViewById(R.id.dontShowRadio);

            TextView okText = dialogView.findViewById(R.id.okButton);
            okText.setOnClickListener(v -> saveDontShowAndDismiss(activity, dontShowRadio, specialDialogId, rateDialog, v));

            rateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog's id is stored as the last one shown whether or not the radio is checked. The
     * don't-show-again mark is set only when the radio is checked.
     */
    private static void saveDontShowAndDismiss(Activity activity, RadioButton dontShowRadio, int specialDialogId, AlertDialog rateDialog, View v) {
        PlayerPreferences p = PlayerPreferences.getInstance().init(activity);
        if (dontShowRadio.isChecked())
            p.markDontShowAgain();

        p.setLastDialogMessageId(specialDialogId);
        rateDialog.dismiss();
    }

    /**
     * 1 opens socialLink as a URL. 2 treats it as a package name and opens the store, with a web
     * fallback. 3 shares "shareText socialLink" as plain text, so "Try" and "x" become "Try x".
     * Any other value does nothing.
     */
    private static void openSharedLink(int socialType, String socialLink, Activity activity, String shareText, View v) {
        if (socialType == 1) {//Url
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(socialLink));
            activity.startActivity(intent);
        } else if (socialType == 2) {//Store
            final Uri uri = Uri.parse("market://details?id=" + socialLink);
            final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(rateAppIntent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + socialLink)));
            }
        } else if (socialType == 3) {
            String sAux = shareText + " " + socialLink;
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            i.setType("text/plain");
            activity.startActivity(i);
        }


    }
    // ----------------- !Özel (special) dialog yardımcısı -----------------

    private static void playChoiceItem(ChoiceCallback onTapCallback, AlertDialog alertDialog, View v) {
        onTapCallback.onPlay();
        alertDialog.dismiss();
    }

    private static void renameChoiceItem(ChoiceCallback onTapCallback, AlertDialog alertDialog, View v) {
        onTapCallback.onRename();
        alertDialog.dismiss();
    }

    private static void deleteChoiceItem(ChoiceCallback onTapCallback, AlertDialog alertDialog, View v) {
        onTapCallback.onDelete();
        alertDialog.dismiss();
    }

    /**
     * A null callback is allowed; the dialog still closes.
     */
    private static void confirmPreferenceAndDismiss(PreferencesCallback callback, DialogInterface dialog, int which) {
        if (callback != null)
            callback.onSuccess();

        dialog.dismiss();
    }

    /**
     * Cancel reports through onError with an empty string as the message.
     */
    private static void cancelPreferenceAndDismiss(PreferencesCallback callback, DialogInterface dialog, int which) {
        if (callback != null)
            callback.onError("");

        dialog.dismiss();
    }

    /**
     * Unlike the other show methods this one has no try, so exceptions reach the caller. The
     * positive label is the fixed text "OK", while cancel uses the platform's localized string.
     * The dialog cannot be cancelled, so the user must press a button. Without the cancel button
     * only onSuccess can be reached.
     */
    public void showPreferenceDialog(final Activity activity, String title, String message, final PreferencesCallback callback, boolean hasCancelButton) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("OK", (dialog, which) -> confirmPreferenceAndDismiss(callback, dialog, which));
        if (hasCancelButton)
            builder.setNegativeButton(activity.getString(android.R.string.cancel), (dialog, which) -> cancelPreferenceAndDismiss(callback, dialog, which));

        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
