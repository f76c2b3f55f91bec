package com.altevia.cp.main.login.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.altevia.cp.R;

/**
 * Counts down on the get-code button: while counting the button is disabled and shows the seconds
 * left in the counting colour; at the end (or on stop) it gets its text and normal colour back.
 * With a listener, re-enabling the button at the end is the listener's job; without one the
 * timer re-enables it.
 */
public class SmsCountdownTimer extends CountDownTimer {

    public interface SmsCountdownListener {
        void onStart();

        void onCancel();

        void onFinish();
    }

    private final TextView button;
    private final Context context;
    /** The text while counting, with %d for the seconds; null takes the default. */
    private final String countingFormat;
    private final int backgroundRes;
    private final int countingColorRes;
    private final int normalColorRes;
    private final SmsCountdownListener listener;
    private CharSequence originalText;
    private boolean counting;

    public SmsCountdownTimer(long millisInFuture, TextView button, Context context, String countingFormat,
                             int backgroundRes, int countingColorRes, int normalColorRes) {
        this(millisInFuture, button, context, countingFormat, backgroundRes, countingColorRes, normalColorRes, null);
    }

    public SmsCountdownTimer(long millisInFuture, TextView button, Context context, String countingFormat,
                             int backgroundRes, int countingColorRes, int normalColorRes,
                             SmsCountdownListener listener) {
        super(millisInFuture, 1000L);
        this.button = button;
        this.context = context;
        this.countingFormat = countingFormat != null ? countingFormat : context.getString(R.string.sms_countdown_format);
        this.backgroundRes = backgroundRes;
        this.countingColorRes = countingColorRes;
        this.normalColorRes = normalColorRes;
        this.listener = listener;
    }

    public void startCountdown() {
        begin();
        if (listener != null) listener.onStart();
        start();
    }

    /** Stops the count and gives the button back; the listener hears onCancel. */
    public void stopCountdown() {
        cancel();
        if (!counting) return;
        restore();
        if (listener != null) listener.onCancel();
    }

    public boolean isCounting() {
        return counting;
    }

    private void begin() {
        if (counting) return;
        counting = true;
        originalText = button.getText();
        if (backgroundRes != 0) button.setBackgroundResource(backgroundRes);
        if (countingColorRes != 0) button.setTextColor(context.getResources().getColorStateList(countingColorRes));
        button.setEnabled(false);
    }

    private void restore() {
        counting = false;
        button.setText(originalText);
        if (normalColorRes != 0) button.setTextColor(context.getResources().getColorStateList(normalColorRes));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A caller may start the timer itself (start()), so the button is taken over on the first tick.
        begin();
        button.setText(String.format(countingFormat, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        if (!counting) return;
        restore();
        if (listener != null) {
            listener.onFinish();
        } else {
            button.setEnabled(true);
        }
    }
}
