/*
 * Opened without extras, the payback screen shows its title, and each of its three amount fields
 * holds only the "¥ " prefix with no number after it. It runs on the plain Robolectric runner,
 * without AppTest's server.
 */
package com.altevia.cp.main.bill.paymoney;

import android.widget.TextView;

import com.altevia.cp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayBackActivityTest {

    @Test
    public void opensWithItsTitleAndAmounts() {
        PayBackActivity activity = Robolectric.buildActivity(PayBackActivity.class).setup().get();

        assertEquals("还款", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals("¥ ", activity.tvPaybackCount.getText().toString());
        assertEquals("¥ ", activity.tvPaybackLeast.getText().toString());
        assertEquals("¥ ", activity.tvPaybackPay.getText().toString());
    }
}
