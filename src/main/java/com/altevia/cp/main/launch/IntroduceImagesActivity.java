/*
 * Runs a four-page image guide. A ViewPager shows the drawables in guideImages through the inner
 * adapter. Each page change moves the selected drawable across four indicator views, and the entry
 * view is shown only on the final page. The previous and next buttons step the pager from
 * currentPage, which the page listener keeps current. The entry view sends the user to login or
 * home based on the inherited loggedIn flag. initIndicators must fill indicators before the first
 * page change, because updateIndicators indexes it directly.
 */
package com.altevia.cp.main.launch;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.altevia.cp.R;
import com.altevia.cp.main.common.BaseLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroduceImagesActivity extends BaseLoginActivity {
    @BindView(R.id.point_view)
    LinearLayout llPointView;
    @BindView(R.id.intr_view0)
    ImageView intrView0;
    @BindView(R.id.intr_view1)
    ImageView intrView1;
    @BindView(R.id.intr_view2)
    ImageView intrView2;
    @BindView(R.id.intr_view3)
    ImageView intrView3;
    @BindView(R.id.iia_iv_entry)
    ImageView iiaIvEntry;
    @BindView(R.id.intr_viewpager)
    ViewPager intrViewpager;
    private ImageButton pageButton;
    private int currentPage;

    /**
     * Holds the four indicator views in page order. Its size must match guideImages, or
     * updateIndicators throws IndexOutOfBoundsException for a page that has no indicator.
     */
    private List<ImageView> indicators = new ArrayList<>();
    /**
     * Holds one drawable per page. Its length sets getCount and the last-page test for the entry
     * view.
     */
    private int[] guideImages = new int[]{R.drawable.bg_new_guide_0, R.drawable.bg_new_guide_1, R.drawable.bg_new_guide_2, R.drawable.bg_new_guide_3};

    @Override
    protected int getLayoutId() {
        return R.layout.introduce_image_activity;
    }

    @Override
    protected void initIndicators() {
        indicators.add(intrView0);
        indicators.add(intrView1);
        indicators.add(intrView2);
        indicators.add(intrView3);
    }

    @Override
    protected void initPager() {
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this);
        intrViewpager.setAdapter(imagePagerAdapter);
        intrViewpager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public boolean needGesture() {
        return false;
    }

    /**
     * A negative index skips that half, so either side can be left untouched.
     */
    private void updateIndicators(int lastPos, int pos) {
        if (lastPos >= 0) {
            indicators.get(lastPos).setImageResource(R.drawable.icon_new_guide_indicator_unselected);
        }
        if (pos >= 0) {
            indicators.get(pos).setImageResource(R.drawable.icon_new_guide_indicator_selected);
        }
    }

    class ImagePagerAdapter extends PagerAdapter {
        private Context context;

        public ImagePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added by hand, so the same view can be
            // returned as the page key. isViewFromObject matches that key by identity, and
            // destroyItem removes it.
            View v = LayoutInflater.from(context).inflate(R.layout.introduce_activity_image_item, container, false);
            ImageView imageView = v.findViewById(R.id.introduce_img);
            imageView.setImageResource(guideImages[position]);
            container.addView(v);
            return v;
        }
    }

    /**
     * Starts at 0, the pager's first page, so the first selection clears indicator 0.
     */
    private int lastPage = 0;
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // This must run before lastPage is updated below. For example, moving from page 1 to 2
            // resets indicator 1 and selects indicator 2. On reaching page 3, 3 + 1 equals the 4
            // guide images, so the entry view appears.
            updateIndicators(lastPage, position);
            // the entry button is shown only on the last guide page
            if (position + 1 == guideImages.length) {
                iiaIvEntry.setVisibility(View.VISIBLE);
            } else {
                iiaIvEntry.setVisibility(View.GONE);
            }
            lastPage = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IntroduceImagesActivity.class);
        // Keeps the calling activity from getting onUserLeaveHint when this screen comes to the
        // front.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }


    @OnClick({R.id.btn_next_page, R.id.btn_pre_page,R.id.iia_iv_entry})
    protected void pageChange(View view) {
        switch (view.getId()) {
            case R.id.btn_next_page:
                // ViewPager clamps the requested item to its page range, so next on the last page
                // or previous on the first leaves the page unchanged.
                intrViewpager.setCurrentItem(currentPage + 1);
                break;
            case R.id.btn_pre_page:
                intrViewpager.setCurrentItem(currentPage - 1);
                break;
            case R.id.iia_iv_entry:
                if(!loggedIn){
                    goLogin();
                }else{
                    goHome();
                }
                break;
        }
    }

}
