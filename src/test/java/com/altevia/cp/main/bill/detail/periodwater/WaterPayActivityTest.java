/*
 * Opens the water payment screen with type and title extras; the title bar shows the title
 * followed by 充值, and the type label shows the type. The price list has eight tiles, and clicking
 * the fourth opens a PayComfirmDialog carrying the title and that tile's price text. Choosing the
 * second way to pay closes the dialog and toasts that pay type's name.
 */
package com.altevia.cp.main.bill.detail.periodwater;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.main.common.PayComfirmDialog;
import com.altevia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class WaterPayActivityTest extends AppTest {

    @Test
    public void aPriceTileOpensTheConfirmationAndTheChosenWayToPayShows() {
        Intent intent = new Intent().putExtra("type", "杭州水务").putExtra("title", "水费");
        WaterPayActivity activity = Robolectric.buildActivity(WaterPayActivity.class, intent).setup().get();
        assertEquals("水费充值", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals("杭州水务", activity.tvType.getText().toString());
        ListAdapter tiles = activity.lvPhoneTraffic.getAdapter();
        assertEquals(8, tiles.getCount());

        // performItemClick needs a view, so the tile is built from the adapter itself; position
        // and id are both 3.
        View tile = tiles.getView(3, null, activity.lvPhoneTraffic);
        activity.lvPhoneTraffic.performItemClick(tile, 3, 3);
        PayComfirmDialog dialog = (PayComfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("水费", ((TextView) dialog.findViewById(R.id.pay_tv_title)).getText().toString());
        assertEquals("80元  ¥9.19", ((TextView) dialog.findViewById(R.id.pay_tv_info)).getText().toString());

        ((LinearLayout) dialog.findViewById(R.id.pay_ll_types)).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(PayComfirmDialog.PayType.ALIPAY.toString(), ShadowToast.getTextOfLatestToast());
    }
}
