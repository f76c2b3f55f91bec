/*
 * Places, fills, shows or hides a floating ball view and handles its click, each through a static
 * method. bindBall loads the ball's image and sets visibility, and it treats a null ball as
 * hidden. handleBallClick passes the ball's jump URL to WebNavigator.openAdvertisement only for
 * entry type 1.
 */
package com.altevia.cp.main.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.altevia.cp.R;
import com.altevia.cp.main.beans.SuspensionBall;
import com.altevia.cp.utils.ImageLoader;
import com.altevia.cp.utils.navigation.WebNavigator;
import com.altevia.cp.view.floating.FloatingView;

public class FloatingBallHelper {
    public static void positionFloatingView(Activity activity,FloatingView floatingView){
        WindowManager wm = (WindowManager)activity
                .getSystemService(Context.WINDOW_SERVICE);
        //x y 为屏幕宽高
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int x = point.x;
        int y = point.y;
        //定义初始位置
        int width = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_60dp);
        int marginH = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_15dp);
        int marginV = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_50dp);
        int tabH = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_55dp);
        int statusH = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        // The view's layout params must be RelativeLayout.LayoutParams, or this cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatingView.getLayoutParams();
        //设定控件初始位置
        lp.setMargins(x-width-marginH,y-tabH-marginV-statusH-width,0,0);
        // The margins just set put the ball marginH from the right edge and above the tab, margin
        // and status heights. For example, a 1080x1920 screen with sizes of 60, 15, 50, 55 and 20
        // px gives left 1080-60-15=1005 and top 1920-55-50-20-60=1735.
        floatingView.setLayoutParams(lp);
    }

    public static void bindBall(Context context,FloatingView floatingView,SuspensionBall suspensionBall){
        if(suspensionBall==null) {
            // A null ball hides the view and skips image loading.
            setBallVisible(floatingView,false);
            return;
        }
        ImageLoader.loadImage(context,floatingView,suspensionBall.getImageUrl());
        setBallVisible(floatingView,suspensionBall.isShowBall());
    }

    public static void setBallVisible(FloatingView floatingView,boolean visible){
        if (visible)
            floatingView.setVisibility(View.VISIBLE);
        else
            floatingView.setVisibility(View.GONE);
    }

    /**
     * 入口类型为1时打开跳转链接
     * @param context context
     * @param suspensionBall ball
     */
    public static void handleBallClick(Context context, SuspensionBall suspensionBall){
        if (suspensionBall == null)
            return;
        // Only type 1 acts; types 0 and 2 and any other value do nothing.
        switch (suspensionBall.getEntrytype()){
            case 0:
                break;
            case 1:
                WebNavigator.openAdvertisement(context,suspensionBall.getJumpUrl());
                break;
            case 2:
                break;
        }
    }
}
