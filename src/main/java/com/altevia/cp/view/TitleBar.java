/*
 * A title bar built wholly in code as a RelativeLayout. It holds a back icon on the left with an
 * optional close text beside it, a centered title, and a right text and a right icon anchored to
 * the right edge. The close text, right text and right icon start hidden. Each setter changes one
 * child and returns the bar for chaining, and setRightText and setRightIcon also make their child
 * visible. The height is 48dp unless the parent measures it exactly, and isBackgroundTransparent
 * lets callers check whether a fill is present.
 */
package com.altevia.cp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevia.cp.R;

/**
 * The screen title bar: a back arrow (closes the screen) and a close text on the left, the title
 * in the middle, a text or an icon on the right. Setters return the bar so calls can be chained.
 */
public class TitleBar extends RelativeLayout {
    private final ImageView leftBack;
    private final TextView leftClose;
    private final TextView middleTitle;
    private final TextView rightText;
    private final ImageView rightIcon;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given in XML is kept; only a bar without one gets the title_bar_bg color.
        if (getBackground() == null) setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
        int padding = dp(12);
        leftBack = new ImageView(context);
        // Ids let other children be placed relative to this one; the close text uses RIGHT_OF with
        // this id.
        leftBack.setId(R.id.title_bar_left_back);
        leftBack.setImageResource(R.drawable.ic_title_back);
        leftBack.setPadding(padding, padding, padding, padding);
        // Back calls the screen's onBackPressed, so the screen's own back handling runs. With a
        // non-Activity context the tap does nothing.
        leftBack.setOnClickListener(v -> {
            if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
        });
        LayoutParams backParams = new LayoutParams(dp(48), dp(48));
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(leftBack, backParams);

        leftClose = text(context, R.id.title_bar_left_close, 15);
        leftClose.setText(R.string.title_bar_close);
        leftClose.setVisibility(GONE);
        leftClose.setOnClickListener(v -> {
            // Close finishes the screen at once and skips any back handling.
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RIGHT_OF, R.id.title_bar_left_back);
        closeParams.addRule(CENTER_VERTICAL);
        addView(leftClose, closeParams);

        middleTitle = text(context, R.id.title_bar_title, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(middleTitle, titleParams);

        rightText = text(context, R.id.title_bar_right_text, 15);
        rightText.setPadding(padding, 0, padding, 0);
        rightText.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightText, rightParams);

        rightIcon = new ImageView(context);
        rightIcon.setId(R.id.title_bar_right_icon);
        rightIcon.setPadding(padding, padding, padding, padding);
        rightIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(dp(48), dp(48));
        iconParams.addRule(ALIGN_PARENT_RIGHT);
        iconParams.addRule(CENTER_VERTICAL);
        addView(rightIcon, iconParams);
    }

    /**
     * Shared setup for the three text children: the given id, white text at the given sp size,
     * centered.
     */
    private TextView text(Context context, int id, int sp) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel; for example, 48dp at density 2.75 is
     * 132 pixels.
     */
    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content or unspecified height becomes exactly 48dp. An exact height from the
        // layout, such as a fixed dp value or match_parent under an exact parent, is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TitleBar setMiddleTitleText(String title) {
        middleTitle.setText(title);
        return this;
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) as given.
     */
    public TitleBar setTitleVisible(int visibility) {
        middleTitle.setVisibility(visibility);
        return this;
    }

    public TitleBar setLeftBack(boolean show) {
        leftBack.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    /**
     * Replaces only the back icon's picture; a tap still calls onBackPressed.
     */
    public TitleBar setLeftIcon(int resId) {
        leftBack.setImageResource(resId);
        return this;
    }

    public TitleBar setLeftClose(boolean show) {
        leftClose.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    /**
     * This also shows the right text, and no setter here hides it again.
     */
    public TitleBar setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        return this;
    }

    public TitleBar setRightTextColor(int color) {
        rightText.setTextColor(color);
        return this;
    }

    public TitleBar setRightTextListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
        return this;
    }

    public TitleBar setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
        return this;
    }

    public TitleBar setRightIconListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
        return this;
    }

    public boolean isBackgroundTransparent() {
        // A null background counts as transparent, and so does a plain color with zero alpha. Any
        // other drawable, such as a gradient or an image, is reported as not transparent, whatever
        // it looks like.
        Drawable background = getBackground();
        return background == null
                || (background instanceof ColorDrawable && Color.alpha(((ColorDrawable) background).getColor()) == 0);
    }
}
