/*
 * Robolectric checks of the codes screen: the chosen phone's codes with an ad row at index 2,
 * binding that ignores the view type last asked for, closing when no phone is passed, the share,
 * copy and dial buttons of a row, and an interstitial shown once, six seconds after opening, and
 * never after the screen is destroyed.
 */
package velvevio.unlock.iphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import velvevio.unlock.iphone.Activity.MobileCodesAct;

@RunWith(RobolectricTestRunner.class)
public class MobileCodesActTest {

    /**
     * Passes the phone as the phId extra, runs the screen up to resumed, then drains the main
     * looper so the posted ad callbacks have run before any check.
     */
    private static ActivityController<MobileCodesAct> open(int phId) {
        Intent intent = new Intent().putExtra("phId", phId);
        ActivityController<MobileCodesAct> controller = Robolectric.buildActivity(MobileCodesAct.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePhonesCodesWithAnAdRowBeforeTheThird() {
        MobileCodesAct codes = open(2).get();
        RecyclerView list = codes.findViewById(R.id.recycler);
        // Phone 2's three codes plus the ad row make four items.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Show IMEI", text(list.getChildAt(0), R.id.row_CodeTitle));
        assertEquals("*#06#", text(list.getChildAt(0), R.id.row_CodeNumber));
        assertEquals("*#33#", text(list.getChildAt(1), R.id.row_CodeNumber));
        assertTrue(list.getChildAt(2) instanceof TemplateView);
        assertEquals("Forward when unanswered status", text(list.getChildAt(3), R.id.row_CodeTitle));

        // findViewById returns the first template in the screen's view tree, which must show the
        // ad it was given and the heading colour from its style.
        TemplateView template = codes.findViewById(R.id.my_template);
        assertEquals("Native ad", template.getText().toString());
        assertEquals(codes.getColor(R.color.HeadingColor), ((ColorDrawable) template.getBackground()).getColor());
    }

    @Test
    public void bindsACodeRowRightAfterTheAdRowsTypeWasAskedFor() {
        RecyclerView list = open(2).get().findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 1);
        // Position 2 is the ad row; binding position 3 right after must still fill the code
        // layout.
        adapter.getItemViewType(2);
        adapter.bindViewHolder(row, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Forward when unanswered status", text(row.itemView, R.id.row_CodeTitle));
    }

    @Test
    public void closesWithoutAPhone() {
        // Built with no intent, so there is no phId and the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(MobileCodesAct.class).setup().get().isFinishing());
    }

    @Test
    public void rowButtonsShareCopyAndDialTheCode() {
        MobileCodesAct codes = open(1).get();
        // Child 1 is phone 1's second code, Call forwarding status with *#21#.
        View row = ((RecyclerView) codes.findViewById(R.id.recycler)).getChildAt(1);

        row.findViewById(R.id.share_id).performClick();
        Intent share = shadowOf(codes).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Call forwarding status\n\"*#21#\"\nHey check out my app"));

        row.findViewById(R.id.copy_id).performClick();
        ClipboardManager clipboard = codes.getSystemService(ClipboardManager.class);
        assertEquals("*#21#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Call forwarding status", clipboard.getPrimaryClipDescription().getLabel().toString());
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.dail_pad).performClick();
        Intent dial = shadowOf(codes).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Each # is percent-encoded as %23 in the tel: URI, so *#21# reads *%2321%23.
        assertEquals("tel:*%2321%23", dial.getData().toString());
    }

    @Test
    public void showsTheInterstitialOnce6SecondsAfterLoading() {
        open(1);
        assertEquals("Loading Ad", ShadowToast.getTextOfLatestToast());
        // 5900 ms in, nothing is shown yet; the next 100 ms reach the six-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        // Twelve more seconds after dismissal still leave one dialog shown in all, so the
        // interstitial does not come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void showsNoInterstitialOnceTheScreenIsDestroyed() {
        // Destroyed well before the six seconds run out, so the scheduled interstitial must not
        // appear in the seven seconds that follow.
        open(1).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
