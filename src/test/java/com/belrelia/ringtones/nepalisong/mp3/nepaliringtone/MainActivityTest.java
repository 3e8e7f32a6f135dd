/*
 * Drives MainActivity and RingtoneActivity under Robolectric and checks what a user sees. The
 * first launch loads durations behind a progress dialog and caches them, and later launches reuse
 * the cache. Play taps keep at most one row playing and showing pause, and Next opens the ringtone
 * screen either at once or after the interstitial closes. The settings dialog sends the right
 * intents, Back shows an ad and then the exit dialog, and timerConversion formats times. Tests
 * read private fields by name and drain the main looper after actions, so posted work such as ad
 * callbacks has run.
 */
package com.belrelia.ringtones.nepalisong.mp3.nepaliringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.gson.Gson;
import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PACKAGE = "com.belrelia.ringtones.nepalisong.mp3.nepaliringtone";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void prepareHost() throws Exception {
        // Runs before each test so that durations are registered and background work runs inline;
        // the first-launch test swaps in its own executor.
        Launcher.prepareHost();
    }

    private void launch() {
        // setup() takes the activity through create, start and resume until it is visible; the
        // idle afterwards runs whatever launch posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View card(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // scroll before they use a card far down the list.
        return ((RecyclerView) activity.findViewById(R.id.idMenuRV))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position, int control) {
        card(position).findViewById(control).performClick();
        idle();
    }

    private boolean player(Object screen) {
        // Reads the private mediaPlayer field by name, so both activities must keep a field with
        // that name; a null field counts as not playing.
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        return player != null && player.isPlaying();
    }

    /** The list's player plays exactly when a row does, and only that row's card shows pause. */
    private void assertPlaying(int row) {
        // Row -1 means nothing should play. Only the first four cards are checked, each by the
        // resource its icon drawable was created from.
        assertEquals(row >= 0, player(activity));
        for (int i = 0; i < 4; i++) {
            ImageButton button = card(i).findViewById(R.id.idPlayPause);
            assertEquals(i == row ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                    shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchReadsDurationsFromTheFilesBehindLoadingAndCachesThem() {
        boolean[] loadingShown = new boolean[1];
        // Notes whether a ProgressDialog is showing at the moment the task runs, then runs the
        // task inline, so the dialog's dismissal can be checked after launch.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            loadingShown[0] = dialog instanceof ProgressDialog && dialog.isShowing();
            task.run();
        });
        launch();

        assertTrue(loadingShown[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(80, ((RecyclerView) activity.findViewById(R.id.idMenuRV)).getAdapter().getItemCount());
        assertEquals("Doori Majboori", text(card(0), R.id.idTitle));
        // np1 lasts 2.6 s, np3 1.6 s and np17 3.0 s.
        assertEquals("00:02", text(card(0), R.id.idDuration));
        // Durations are cut down to whole seconds, not rounded, so 1.6 s shows 00:01.
        assertEquals("00:01", text(card(2), R.id.idDuration));
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof MaxAdView);

        // The cache is a JSON list of 80 duration texts in row order, stored under Nepali
        // Ringtones in the default preferences, so index 16 is np17's 00:03.
        String json = PreferenceManager.getDefaultSharedPreferences(activity).getString("Nepali Ringtones", null);
        List<?> cached = new Gson().fromJson(json, List.class);
        assertEquals(80, cached.size());
        assertEquals("00:03", cached.get(16));
    }

    @Test
    public void laterLaunchShowsTheCachedDurationsWithoutLoading() {
        // commit writes the value before launch reads it. The 80 entries match the row count, and
        // 09:09 is a value no file yields, so the shown text must come from the cache.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Nepali Ringtones", new Gson().toJson(new ArrayList<>(Collections.nCopies(80, "09:09"))))
                .commit();
        launch();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("09:09", text(card(3), R.id.idDuration));
    }

    @Test
    public void playTapsPlayStopAndSwitchWithOneCardShownPlaying() {
        launch();
        tap(0, R.id.idPlayPause);
        assertPlaying(0);
        tap(0, R.id.idPlayPause);
        assertPlaying(-1);
        // Another row started while nothing plays: its second tap stops it.
        tap(1, R.id.idPlayPause);
        assertPlaying(1);
        tap(1, R.id.idPlayPause);
        assertPlaying(-1);
        // Row 1 plays again, then row 2 is tapped while it plays; the switch must leave only row 2
        // playing and showing pause.
        tap(1, R.id.idPlayPause);
        tap(2, R.id.idPlayPause);
        assertPlaying(2);
    }

    @Test
    public void pausingPausesPlaybackAndNoCardShowsPlayingAfterResume() {
        launch();
        tap(1, R.id.idPlayPause);
        // Pausing must stop playback and clear the pause icon, and resuming must not restart it.
        controller.pause();
        idle();
        assertPlaying(-1);
        controller.resume();
        idle();
        assertPlaying(-1);
    }

    @Test
    public void nextOpensTheRingtoneScreenThatPlaysAndStopsThatRingtone() {
        launch();
        tap(0, R.id.idPlayPause);
        int[][] rows = {{0, R.raw.np1}, {16, R.raw.np17}};
        for (int[] row : rows) {
            ((RecyclerView) activity.findViewById(R.id.idMenuRV)).scrollToPosition(row[0]);
            idle();
            String title = text(card(row[0]), R.id.idTitle);
            String duration = text(card(row[0]), R.id.idDuration);
            // tap drains the looper, so even when Next takes the ad branch, the hidden callback
            // has opened the screen before the intent is read. Next must also stop the list's
            // playback.
            tap(row[0], R.id.idNext);
            assertFalse(player(activity));

            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(RingtoneActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(row[1], intent.getIntExtra("ringtone", 0));
            RingtoneActivity screen = Robolectric.buildActivity(RingtoneActivity.class, intent).setup().get();
            assertEquals(title, text(screen.getWindow().getDecorView(), R.id.idRingtoneTitle));
            assertEquals(duration, text(screen.getWindow().getDecorView(), R.id.idRingtoneDuration));
            assertEquals(intent.getIntExtra("color", 0),
                    ((ColorDrawable) screen.findViewById(R.id.idRingtoneLayout).getBackground()).getColor());

            screen.findViewById(R.id.idRingtonePlayPause).performClick();
            MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
            assertTrue(player.isPlaying());
            // The player's source is the android.resource URI with the bare id, the same form
            // prepareHost registered.
            assertEquals(DataSource.toDataSource("android.resource://" + PACKAGE + "/" + row[1]),
                    shadowOf(player).getDataSource());
            screen.findViewById(R.id.idRingtonePlayPause).performClick();
            assertFalse(player(screen));
        }
    }

    @Test
    public void nextThatDrawsTheAdOpensTheScreenOnlyOnceTheAdIsHidden() {
        launch();
        MaxInterstitialAd ad = MaxManager.getInstance().getAd();
        // Two draws in five take the ad branch; the others open the screen at once.
        for (int i = 0; i < 60 && ad.isReady(); i++) {
            card(0).findViewById(R.id.idNext).performClick();
            if (ad.isReady()) {
                // getNextStartedActivity also removes the intent it returns, so each direct open
                // is consumed and the null check below sees only the ad branch.
                assertTrue(shadowOf(activity).getNextStartedActivity() != null);
            }
        }
        // The loop ends at the first ad draw. At two draws in five, missing the ad branch 60 times
        // in a row has a chance of 0.6^60, about 5e-14.
        assertFalse(ad.isReady());
        // showAd posts the hidden callback, so the screen stays closed until the looper runs.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertEquals(RingtoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Ready again means the hidden callback loaded a new ad.
        assertTrue(ad.isReady());
    }

    private Dialog openSettings() {
        activity.findViewById(R.id.idSetting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private Intent press(Dialog dialog, int button) {
        // Each button must dismiss the dialog and start at most one activity, which is returned;
        // Cancel starts none, hence null.
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsDialogRatesSharesShowsPrivacyAndCancels() {
        launch();
        Intent like = press(openSettings(), R.id.idLikeUs);
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals("market://details?id=" + PACKAGE, like.getDataString());

        Intent share = press(openSettings(), R.id.idShareUs);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // ACTION_CHOOSER wraps the actual share intent in EXTRA_INTENT, whose text is this
        // package's store page.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE,
                shared.getStringExtra(Intent.EXTRA_TEXT));

        Intent privacy = press(openSettings(), R.id.idPrivacyPolicy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy.example/", privacy.getDataString());

        assertNull(press(openSettings(), R.id.idSettingCanecl));
    }

    @Test
    public void backShowsTheStartAppAdThenTheExitDialog() {
        launch();
        StartAppAd startAppAd = ReflectionHelpers.getField(activity, "startAppAd");
        // The ad shows at once and leaves startAppAd not ready. The exit dialog waits for the ad's
        // hidden callback, which runs only at the next idle.
        activity.onBackPressed();
        assertFalse(startAppAd.isReady());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to exit from app?", text(exit.getWindow().getDecorView(), android.R.id.message));
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // The ad was shown once; the next Back goes straight to the dialog.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timerConversionShowsMinutesAndSecondsAndHoursWhenThereAreAny() {
        // Built with new and not through a Robolectric lifecycle, so timerConversion must work
        // with no views or context set up.
        MainActivity main = new MainActivity();
        // 75,500 ms is 75 whole seconds, or 1 min 15 s; the half second is dropped, and the hour
        // field is left out when it is zero.
        assertEquals("01:15", main.timerConversion(75500));
        // 3,725,000 ms is 3725 s, or 1 h 2 min 5 s, so the hour field appears.
        assertEquals("01:02:05", main.timerConversion(3725000));
    }
}
