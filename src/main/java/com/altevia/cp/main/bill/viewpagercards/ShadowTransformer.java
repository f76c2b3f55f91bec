/*
 * Keeps a ViewPager and a RadioGroup of page indicators in step and gives pages a slight
 * shrink-and-fade effect as they move off centre. The constructor registers the instance as the
 * radio group's check listener and the pager's page change listener. Selecting a page checks the
 * radio button whose id is R.id.cards_radio1 plus the page index, and checking a button moves the
 * pager to the id minus R.id.cards_radio1. The radio ids must therefore be consecutive and in page
 * order. transformPage computes scale and alpha purely from each page's offset, with no shared
 * state.
 */
package com.altevia.cp.main.bill.viewpagercards;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.altevia.cp.R;

public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer, RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;

    private ViewPager viewPager;

    /**
     * Floor values: pages a full page or more away from centre are drawn at 98% size and 80%
     * opacity.
     */
    private static final float MIN_SCALE = 0.98f;
    private static final float MIN_ALPHA = 0.8f;
    private Context context;

    public ShadowTransformer(Context context, ViewPager viewPager, RadioGroup radioGroup) {
        this.context = context;
        this.viewPager = viewPager;
        this.radioGroup = radioGroup;
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void transformPage(View page, float position) {

        // Pages beyond one page width on either side are pinned at the minimum scale and alpha.
        if (position < -1 || position > 1) {

            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);

        } else if (position <= 1) {
            // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

            // Scale falls linearly as 1 minus 0.02 times the absolute offset, for example 0.99 at
            // -0.5 and 0.98 at ±1, which meets MIN_SCALE at the edges. Alpha instead uses
            // scaleFactor, which is clamped at 0.98 once the offset passes 0.02. At 0.01 alpha is
            // 0.8 + 0.5 × 0.2 = 0.9, and from 0.02 outward it is already 0.8, so the fade finishes
            // almost at once while the shrink continues.
            if (position < 0) {
                float scaleX = 1 + 0.02f * position;
                page.setScaleX(scaleX);
                page.setScaleY(scaleX);
            } else {
                float scaleX = 1 - 0.02f * position;
                page.setScaleX(scaleX);
                page.setScaleY(scaleX);
            }

            // Fade the page relative to its size.
            page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page index to radio id, for example page 2 checks cards_radio1 + 2; this relies on the
        // consecutive ids noted above.
        radioGroup.check(position + R.id.cards_radio1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The inverse of onPageSelected's mapping; the two handlers call into each other when
        // either side changes.
        viewPager.setCurrentItem(checkedId - R.id.cards_radio1);
    }
}
