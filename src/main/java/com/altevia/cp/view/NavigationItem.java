/*
 * A bottom-bar tab made by inflating main_navigation_item into itself. The icon and text are
 * filled once from the navIcon and navText attributes. Only the badge is kept in a field, for
 * later updates through setNewCount.
 */
package com.altevia.cp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevia.cp.R;

/**
 * A bottom bar tab: an icon over its text (both follow the selected state) and a badge.
 * Badge -1 shows a dot, 0 hides it, a positive count shows the count.
 */
public class NavigationItem extends FrameLayout {
    private final TextView badge;

    public NavigationItem(Context context) {
        this(context, null);
    }

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_navigation_item, this, true);
        ImageView icon = findViewById(R.id.nav_item_icon);
        TextView text = findViewById(R.id.nav_item_text);
        badge = findViewById(R.id.nav_item_badge);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationItem);
        icon.setImageDrawable(a.getDrawable(R.styleable.NavigationItem_navIcon));
        text.setText(a.getString(R.styleable.NavigationItem_navText));
        // The TypedArray is recycled once both attributes are read, so it must not be used after
        // this.
        a.recycle();
        setClickable(true);
    }

    public void setNewCount(int count) {
        if (count == 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        badge.setVisibility(View.VISIBLE);
        // A negative count gets the fixed, square dot size. A positive count uses the badge size
        // as its height and minimum width, and widens for longer text.
        int size = getResources().getDimensionPixelSize(count < 0 ? R.dimen.main_nav_dot_size : R.dimen.main_nav_badge_size);
        badge.getLayoutParams().width = count < 0 ? size : LayoutParams.WRAP_CONTENT;
        badge.getLayoutParams().height = size;
        badge.setMinWidth(size);
        // Counts above 99 are capped in the text, so 150 shows "99+" and 7 shows "7". A dot has no
        // text.
        badge.setText(count < 0 ? "" : count > 99 ? "99+" : String.valueOf(count));
        // Width and height were changed on the existing params object, so a new layout pass is
        // needed for them to take effect.
        badge.requestLayout();
    }
}
