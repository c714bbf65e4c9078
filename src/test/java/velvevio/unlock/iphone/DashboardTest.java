/*
 * Robolectric checks of the dashboard against the phones the database was filled with: the rows
 * and the ad row between them, a tap that opens MobileCodesAct for the right phone, and an adapter
 * that binds a name row correctly whatever view type it was last asked about.
 */
package velvevio.unlock.iphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velvevio.unlock.iphone.Activity.Dashboard;
import velvevio.unlock.iphone.Activity.MobileCodesAct;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void listsThePhonesWithANativeAdBeforeTheThird() {
        RecyclerView list = Robolectric.setupActivity(Dashboard.class).findViewById(R.id.recycler);
        // Runs the native ad load that was posted to the main thread, so the ad row shows its text
        // and background.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("iPhone 11", "iPhone 12", "Native ad", "iPhone 13", "iPhone 14"), names);
        TemplateView ad = (TemplateView) list.getChildAt(2);
        assertEquals(list.getContext().getColor(R.color.HeadingColor), ((ColorDrawable) ad.getBackground()).getColor());
    }

    @Test
    public void tappingAPhoneOpensItsCodes() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        RecyclerView list = dashboard.findViewById(R.id.recycler);
        // Child 3 is the third phone, iPhone 13, pushed one place down by the ad row, hence phId
        // 3.
        list.getChildAt(3).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MobileCodesAct.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("phId", 0));

        // Starts the intent the tap produced, so the codes screen reads the same phId extra.
        RecyclerView codes = Robolectric.buildActivity(MobileCodesAct.class, next).setup().get().findViewById(R.id.recycler);
        assertEquals("Forward when unreachable status",
                ((TextView) codes.getChildAt(1).findViewById(R.id.row_CodeTitle)).getText().toString());
    }

    @Test
    public void bindsANameRowRightAfterTheAdRowsTypeWasAskedFor() {
        RecyclerView list = Robolectric.setupActivity(Dashboard.class).findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 1);
        // Asking for position 2's type, the ad row, between creating and binding checks that
        // binding goes by the position bound, 0 here, and not by the type last asked for.
        adapter.getItemViewType(2);
        adapter.bindViewHolder(row, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("iPhone 11", ((TextView) row.itemView.findViewById(R.id.txt_phone_name)).getText().toString());
    }
}
