/*
 * Lets the user sign with a finger and hands the signature back to the caller as an image file.
 * The inner pad collects touch points into one Path and draws it on screen. On save it redraws the
 * same path onto a white bitmap of the pad's size. The activity writes that bitmap as a PNG under
 * the app's private files and finishes with the file's path. When the pad is empty or writing
 * fails, it shows a toast and stays open.
 */
package com.altevia.cp.main.loan.write;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.view.TitleBar;
import com.altevia.utils.DialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The signature pad of the loan contract. "确定" saves the drawing as a PNG file and returns
 * RESULT_SIGNED with its path in "HandWriteImgPath".
 */
public class SingleHandleWriteActivity extends AbsBaseActivity {
    public static final int RESULT_SIGNED = 123;
    public static final String EXTRA_IMG_PATH = "HandWriteImgPath";

    private SignaturePad pad;

    @Override
    protected int getLayoutId() {
        return R.layout.single_hand_write_activity;
    }

    @Override
    protected void initViews() {
        ((TitleBar) findViewById(R.id.shw_title_bar)).setMiddleTitleText(getString(R.string.hand_write_title));
        // The pad is built in code and fills its container, so the saved image takes the
        // container's size.
        pad = new SignaturePad(this);
        ((FrameLayout) findViewById(R.id.shw_pad_container)).addView(pad, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.shw_btn_clear).setOnClickListener(v -> pad.clear());
        findViewById(R.id.shw_btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        if (pad.isEmpty()) {
            DialogUtils.showToast(this, getString(R.string.hand_write_empty));
            return;
        }
        File dir = new File(getFilesDir(), "handwrite");
        // The millisecond time in the name, as in sign_<millis>.png, keeps each save in a separate
        // file.
        File file = new File(dir, "sign_" + System.currentTimeMillis() + ".png");
        // mkdirs is only tried when the folder is missing, and its false return means the folder
        // could not be made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            DialogUtils.showToast(this, getString(R.string.hand_write_failed));
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            pad.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            DialogUtils.showToast(this, getString(R.string.hand_write_failed));
            return;
        }
        setResult(RESULT_SIGNED, new Intent().putExtra(EXTRA_IMG_PATH, file.getAbsolutePath()));
        finish();
    }

    /** Draws the finger's strokes in black on white. */
    private static class SignaturePad extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean empty = true;

        SignaturePad(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each finger-down starts a new sub-path, so separate strokes are not joined
                    // by a line. Returning true here is what lets the view receive the following
                    // move and up events.
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    // A plain tap also counts as drawing, because the up event adds a line from
                    // the down point.
                    empty = false;
                    break;
                default:
                    // Other actions, such as cancel or a second finger, are not handled and cause
                    // no redraw.
                    return false;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        Bitmap toBitmap() {
            // createBitmap rejects a zero size, so a pad that was never laid out still yields a 1
            // by 1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A new ARGB_8888 bitmap starts transparent, so the white fill gives the PNG an opaque
            // background behind the black strokes, which use the same paint as on screen.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
