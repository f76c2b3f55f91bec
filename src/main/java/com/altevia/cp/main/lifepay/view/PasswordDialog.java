/*
 * Collects the pay password. The layout and click handlers are set up in onCreate, and the
 * listener is read only at click time, so it can be set at any point before a click. With no
 * listener, the dialog simply closes.
 */
package com.altevia.cp.main.lifepay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.altevia.cp.R;

/**
 * The pay-password entry of the cashier: submit hands the typed password to the listener, close
 * just closes. Both dismiss the dialog.
 */
public class PasswordDialog extends Dialog implements View.OnClickListener {

    public interface PasswordDialogListener {
        void onSubmitClick(String password);

        void onCloseClick();
    }

    private PasswordDialogListener listener;
    private EditText etPassword;

    public PasswordDialog(Context context) {
        super(context);
    }

    public void setPasswordDialogListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_password_dialog);
        etPassword = findViewById(R.id.pay_et_password);
        findViewById(R.id.pay_btn_submit).setOnClickListener(this);
        findViewById(R.id.pay_tv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pay_btn_submit) {
            // TextUtils.isEmpty only rejects length 0, so a password of spaces passes and is
            // handed on untrimmed.
            String password = etPassword.getText().toString();
            // Nothing is submitted until a password is typed.
            if (TextUtils.isEmpty(password)) {
                return;
            }
            // The dialog is already dismissed when the listener runs.
            dismiss();
            if (listener != null) listener.onSubmitClick(password);
        } else {
            dismiss();
            if (listener != null) listener.onCloseClick();
        }
    }
}
