/*
 * Drives IntroduceImagesActivity's guide pager through its previous and next buttons and its entry
 * image. It checks the page index, which indicator dot has the selected drawable, and which screen
 * the entry starts. Every tap goes through the local click helper, which idles the main looper so
 * ButterKnife's debounce lets the next tap through. Login state is set through UserData before the
 * activity is built: with no user set here the entry starts LoginActivity, and with a stored user
 * and token it starts MainActivity.
 */
package com.altevia.cp.main.launch;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.altevia.cp.R;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.testing.AppTest;
import com.altevia.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntroduceImagesActivityTest extends AppTest {

    @Test
    public void theButtonsTurnThePagesAndTheIndicatorFollows() {
        IntroduceImagesActivity activity = Robolectric.buildActivity(IntroduceImagesActivity.class).setup().get();

        // One next tap moves from page 0 to page 1. Page 1's dot takes the selected drawable, page
        // 0's goes back to unselected, and the entry stays hidden because this is not the last
        // page.
        click(activity.findViewById(R.id.btn_next_page));
        assertEquals(1, activity.intrViewpager.getCurrentItem());
        assertEquals(R.drawable.icon_new_guide_indicator_selected, drawableOf(activity.intrView1));
        assertEquals(R.drawable.icon_new_guide_indicator_unselected, drawableOf(activity.intrView0));
        assertEquals(View.GONE, activity.iiaIvEntry.getVisibility());

        click(activity.findViewById(R.id.btn_pre_page));
        assertEquals(0, activity.intrViewpager.getCurrentItem());
        assertEquals(R.drawable.icon_new_guide_indicator_selected, drawableOf(activity.intrView0));
        assertEquals(R.drawable.icon_new_guide_indicator_unselected, drawableOf(activity.intrView1));
    }

    @Test
    public void theEntryShowsOnTheLastPageAndOpensLoginWhenLoggedOut() {
        IntroduceImagesActivity activity = Robolectric.buildActivity(IntroduceImagesActivity.class).setup().get();
        // Three next taps reach page 3, the last index, and only there does the entry image become
        // visible.
        for (int i = 0; i < 3; i++) click(activity.findViewById(R.id.btn_next_page));
        assertEquals(View.VISIBLE, activity.iiaIvEntry.getVisibility());
        assertEquals(R.drawable.icon_new_guide_indicator_selected, drawableOf(activity.intrView3));

        click(activity.iiaIvEntry);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the login opens the main screen when it succeeds
        assertEquals(1, next.getIntExtra(LoginActivity.LOGIN_TO, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEntryOpensTheMainScreenWhenLoggedIn() {
        UserData.setUserData(JsonUtils.parseObject(
                "{\"operationResult\":true,\"data\":{\"id\":\"7\",\"mobileNo\":\"13800000007\",\"token\":\"tk7\"}}", UserData.class));
        IntroduceImagesActivity activity = Robolectric.buildActivity(IntroduceImagesActivity.class).setup().get();
        // Setting the pager directly skips the buttons, and the entry still responds on page 3.
        activity.intrViewpager.setCurrentItem(3);

        click(activity.iiaIvEntry);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** ButterKnife ignores a click until the looper has run after the previous one. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int drawableOf(ImageView view) {
        // Robolectric records the resource id each drawable was created from, which lets the test
        // compare indicator images by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
