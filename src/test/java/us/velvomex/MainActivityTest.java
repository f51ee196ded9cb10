/*
 * Drives MainActivity in Robolectric through its boost button, switches, menu and rate dialog, and
 * checks AdHandler's banner placement and interstitial behaviour. Interstitial shows are counted
 * by log lines under one tag. Asynchronous work is flushed by idling the main looper.
 */
package us.velvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.handling.AdHandler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int[] SWITCHES = {R.id.switch_alarm, R.id.switch_media, R.id.switch_ringtone,
            R.id.switch_system, R.id.switch_voice, R.id.switch_notification};

    /**
     * JUnit creates a new instance for each test method, so each test gets its own freshly set-up
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static int interstitialsShown() {
        // Counts accumulate within a test, so the two shows from startup are included in later
        // checks, such as the 3 expected after one boost.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    /** Taps the button and waits for the worker thread to dismiss the progress dialog. */
    private void boost() throws InterruptedException {
        activity.findViewById(R.id.imageButton1).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Polls for up to 200 × 50 ms = 10 s, idling the main looper each round so that tasks
        // posted from the worker thread run; the loop stops as soon as the dialog is no longer
        // showing.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle runs any tasks queued after the dialog closed, before the caller makes its
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shownButton() {
        // Reads which drawable resource the button image was created from, which tells the idle
        // state (button1) from the boosted state (button2).
        return shadowOf(((ImageView) activity.findViewById(R.id.imageButton1)).getDrawable()).getCreatedFromResId();
    }

    private void assertStoreOpened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=us.velvomex", intent.getDataString());
    }

    @Test
    public void startShowsToolbarSwitchesBannerAndInterstitial() {
        activity.getActionBar().setTitle("Boost");
        assertEquals("Boost", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (int id : SWITCHES)
            assertTrue(((SwitchCompat) activity.findViewById(id)).isChecked());
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.imageButton1).getParent();
        // The banner is expected at child index 8 of the button's parent and carries the
        // placeholder's id, so it has taken the placeholder's slot.
        assertTrue(content.getChildAt(8) instanceof AdView);
        assertEquals(R.id.adView, content.getChildAt(8).getId());
        assertEquals(2, interstitialsShown()); // the app's, and the promo part's for an app on its spam list
    }

    @Test
    public void boostRaisesSwitchedOnStreamsOnly() throws InterruptedException {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Streams 0 to 5 are zeroed first so that any raise shows up; the media switch is then
        // turned off.
        for (int stream = 0; stream < 6; stream++)
            audio.setStreamVolume(stream, 0, 0);
        ((SwitchCompat) activity.findViewById(R.id.switch_media)).setChecked(false);

        boost();

        // Expected result: STREAM_MUSIC (3), whose media switch is off, stays 0, and every other
        // stream reaches its maximum.
        for (int stream = 0; stream < 6; stream++)
            assertEquals(stream == AudioManager.STREAM_MUSIC ? 0 : audio.getStreamMaxVolume(stream),
                    audio.getStreamVolume(stream));
        assertEquals(R.drawable.button2, shownButton());
        assertEquals("Volume boosted!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The two shows from startup plus one after the boost make 3.
        assertEquals(3, interstitialsShown());
    }

    @Test
    public void tapWhileBoostedResetsAndNextTapBoostsAgain() throws InterruptedException {
        boost();
        activity.findViewById(R.id.imageButton1).performClick();
        assertEquals(R.drawable.button1, shownButton());
        boost();
        assertEquals(R.drawable.button2, shownButton());
    }

    @Test
    public void rateDialogOpensStorePage() throws InterruptedException {
        boost();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click queued on the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertStoreOpened();
    }

    @Test
    public void menuItemOpensStorePage() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_settings));
        assertStoreOpened();
    }

    @Test
    public void bannerTakesPlaceholdersPlaceAndInterstitialIsCachedAfterClosing() {
        // The parent has three children with the placeholder in the middle, so index 1 later shows
        // that the banner replaced it in place.
        RelativeLayout parent = new RelativeLayout(activity);
        View placeholder = new View(activity);
        placeholder.setId(R.id.adView);
        parent.addView(new View(activity));
        parent.addView(placeholder, new RelativeLayout.LayoutParams(100, 10));
        parent.addView(new View(activity));
        AdHandler adHandler = new AdHandler(activity);

        View banner = adHandler.showBanner(placeholder);
        assertEquals(1, parent.indexOfChild(banner));
        assertEquals(R.id.adView, banner.getId());
        // A view with no parent gives null instead of a banner.
        assertNull(adHandler.showBanner(new View(activity)));

        int shown = interstitialsShown();
        // No show is logged until the main looper is idled, and one is counted after that; the
        // second call is then logged at once, giving shown + 2.
        adHandler.showInterstitial();
        assertEquals(shown, interstitialsShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, interstitialsShown());
        adHandler.showInterstitial();
        assertEquals(shown + 2, interstitialsShown());
    }
}
