/*
 * Robolectric checks of the splash screen: its title and fonts, the terms dialog on first launch,
 * whose okay button works only while the checkbox is ticked and whose acceptance stores the
 * first-launch flag as false, and the delay before Dashboard opens, 1500 ms after acceptance or
 * 3000 ms on a later launch.
 */
package velvevio.unlock.iphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import velvevio.unlock.iphone.Activity.Dashboard;
import velvevio.unlock.iphone.Activity.SplashScreen;
import velvevio.unlock.iphone.SharePreference.SharePreference;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void startsWithItsFonts() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The first child of the content view is expected to be the app name text; firsBold and
        // firsMedium must have been loaded by setup.
        assertEquals(splash.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
        assertNotNull(splash.firsBold);
        assertNotNull(splash.firsMedium);
    }

    @Test
    public void firstLaunchOpensDashboardOnlyOnceTheTermsAreAccepted() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back must not dismiss the terms.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        Button okay = dialog.findViewById(R.id.okay);
        CheckBox checkbox = dialog.findViewById(R.id.checkbox);
        assertEquals(splash.getColor(R.color.notaggreed), okay.getCurrentTextColor());

        // Tapping okay before the tick leaves the dialog up and the flag still true.
        okay.performClick();
        assertTrue(dialog.isShowing());
        assertTrue(new SharePreference().checkfirstAttemp(splash));

        checkbox.performClick();
        assertEquals(splash.getColor(R.color.HeadingColor), okay.getCurrentTextColor());
        // Unticking restores the not-agreed colour and makes okay unclickable again.
        checkbox.performClick();
        assertEquals(splash.getColor(R.color.notaggreed), okay.getCurrentTextColor());
        assertFalse(okay.isClickable());
        checkbox.performClick();
        assertTrue(okay.isClickable());

        // Accepting closes the dialog, stores false, and starts the 1500 ms wait for Dashboard.
        okay.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(new SharePreference().checkfirstAttemp(splash));
        assertOpensDashboardAfter(splash, 1500);
    }

    @Test
    public void laterLaunchOpensDashboardWithoutTheTerms() {
        // This unstarted activity only serves as a Context to store false before the launch that
        // is tested.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).get();
        new SharePreference().insertfirstattempts(splash, false);
        Robolectric.buildActivity(SplashScreen.class).setup();
        // No dialog when the flag is already false.
        assertNull(ShadowDialog.getLatestDialog());
        assertOpensDashboardAfter(splash, 3000);
    }

    /** Setting up an activity runs the clock a few frames, hence the 100 ms' margin. */
    private static void assertOpensDashboardAfter(SplashScreen splash, long millis) {
        // Nothing may start before the deadline, and Dashboard must start once it is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - 100));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
    }
}
