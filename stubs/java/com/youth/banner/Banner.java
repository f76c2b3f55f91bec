// Stand-in for the youth Banner library's Banner (not served; the served 2.x line needs
// androidx): a FrameLayout that, on start(), makes one ImageView per image through its
// ImageLoader, shows them one at a time, moving to the next every DELAY_MILLIS while attached,
// and reports a tapped page's position to its OnBannerListener.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one image at a time, each page made and filled by the ImageLoader, and while attached with
 * more than one page advances every three seconds, wrapping to the first, reporting a tapped
 * page's zero-based position. Unlike the library's Banner, which swipes pages through a ViewPager
 * with indicators, this stub has no swiping, indicators, titles or animation.
 */
public class Banner extends FrameLayout {
    private static final long DELAY_MILLIS = 3000;

    private ImageLoader imageLoader;
    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> pages = new ArrayList<>();
    private OnBannerListener onBannerListener;
    private int current;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            showPage((current + 1) % pages.size());
            schedule();
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        onBannerListener = listener;
        return this;
    }

    public Banner start() {
        removeCallbacks(advance);
        removeAllViews();
        pages.clear();
        for (int i = 0; i < images.size() && imageLoader != null; i++) {
            ImageView page = imageLoader.createImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), images.get(i), page);
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerListener != null) {
                        onBannerListener.OnBannerClick(position);
                    }
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
        }
        showPage(0);
        schedule();
        return this;
    }

    private void showPage(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
    }

    private void schedule() {
        removeCallbacks(advance);
        if (pages.size() > 1 && isAttachedToWindow()) {
            postDelayed(advance, DELAY_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
