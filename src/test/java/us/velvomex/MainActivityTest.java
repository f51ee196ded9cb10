package us.velvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int[] SWITCHES = {R.id.switch_alarm, R.id.switch_media, R.id.switch_ringtone,
            R.id.switch_system, R.id.switch_voice, R.id.switch_notification};

    @Test
    public void startShowsToolbarSwitchesBannerAndInterstitial() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.getActionBar().setTitle("Boost");
        assertEquals("Boost", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (int id : SWITCHES)
            assertTrue(((SwitchCompat) activity.findViewById(id)).isChecked());
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.imageButton1).getParent();
        assertTrue(content.getChildAt(8) instanceof AdView);
        assertEquals(R.id.adView, content.getChildAt(8).getId());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
