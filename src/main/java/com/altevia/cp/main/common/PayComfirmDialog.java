/*
 * Confirms a recharge choice by showing the tile's title and price, with one button per pay type.
 * A tap closes the dialog and then tells the listener which type was chosen. The title can be set
 * after construction and returns the dialog for chaining.
 */
package com.altevia.cp.main.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.entities.PayInfo;

import java.util.Locale;

/** Confirms a recharge: the tile's face value and price, and a button per way to pay. */
public class PayComfirmDialog extends Dialog {

    /** Told which way to pay the user chose. */
    public interface PayTypeListener {
        void onPayTypeClick(PayComfirmDialog dialog, PayType payType);
    }

    /**
     * Values are laid out in declaration order as buttons: WeChat, Alipay, then bank card.
     */
    public enum PayType {
        WECHAT("微信支付"), ALIPAY("支付宝支付"), BANK_CARD("银行卡支付");

        private final String label;

        PayType(String label) {
            this.label = label;
        }

        /**
         * The label is the button text, so changing it changes what the user sees.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    private final TextView titleView;

    public PayComfirmDialog(Activity activity, final PayTypeListener listener, PayInfo payInfo) {
        super(activity);
        // The window feature must be requested before setContentView, which Android enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bill_pay_comfirm_dialog);
        titleView = findViewById(R.id.pay_tv_title);
        ((TextView) findViewById(R.id.pay_tv_info)).setText(String.format(Locale.CHINA, "%s  ¥%.2f",
                payInfo.getTitle(), payInfo.getMoney()));
        LinearLayout types = findViewById(R.id.pay_ll_types);
        // One button per value is inflated into the types row, so adding a type adds a button with
        // no other change.
        for (final PayType payType : PayType.values()) {
            TextView button = (TextView) getLayoutInflater().inflate(R.layout.bill_pay_type_item, types, false);
            button.setText(payType.toString());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the listener may open another dialog
                    // without this one still showing. A null listener just closes the dialog.
                    dismiss();
                    if (listener != null) listener.onPayTypeClick(PayComfirmDialog.this, payType);
                }
            });
            types.addView(button);
        }
    }

    /**
     * Returns this so a caller can build and show the dialog in one chain.
     */
    public PayComfirmDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }
}
