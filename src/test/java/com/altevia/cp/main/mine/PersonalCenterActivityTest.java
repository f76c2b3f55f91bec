/*
 * Drives PersonalCenterActivity for a user logged in with MineFragmentTest.login. One test changes
 * the password through ResetPwdActivity and then the nickname through SettingNameActivity; the
 * other takes a new head picture with the camera, crops it with CropActivity and uploads it.
 * Robolectric records started screens without launching them, so each test reads the started
 * intent, builds the next activity itself and passes results back with receiveResult.
 */
package com.altevia.cp.main.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.login.activities.ResetPwdActivity;
import com.altevia.cp.view.SelectView;
import com.altevia.stub.LoginRoutes;
import com.altevia.stub.MineRoutes;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.kevin.crop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterActivityTest extends AppTest {

    @Test
    public void aPasswordChangeThenANameChangeAndTheSavedNameShowsOnReturn() {
        Store.User user = MineFragmentTest.login(server, "13800000011", false);
        // The controller is kept so the activity can be paused and resumed later in the test.
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        PersonalCenterActivity activity = controller.get();
        activity.findViewById(R.id.sv_person_changepwd).performClick();
        Intent resetPwd = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), resetPwd.getComponent().getClassName());
        // The reset screen is built from the intent the personal centre started.
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, resetPwd).setup().get();
        ((EditText) reset.findViewById(R.id.rp_et_phone)).setText(user.mobileNo);
        reset.findViewById(R.id.rp_tv_get_code).performClick();
        waitFor(() -> LoginRoutes.lastCode(server, user.mobileNo) != null);
        ((EditText) reset.findViewById(R.id.rp_et_code)).setText(LoginRoutes.lastCode(server, user.mobileNo));
        ((EditText) reset.findViewById(R.id.rp_et_password)).setText("new456");
        reset.findViewById(R.id.rp_tv_submit).performClick();
        waitFor(reset::isFinishing);
        activity.findViewById(R.id.sv_person_name).performClick();
        assertEquals(SettingNameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // SettingNameActivity is built without the started intent; the name is saved with the
        // title bar's right text.
        SettingNameActivity setting = Robolectric.buildActivity(SettingNameActivity.class).setup().get();
        ((EditText) setting.findViewById(R.id.msn_et_name)).setText("小明");
        setting.findViewById(R.id.title_bar_right_text).performClick();
        waitFor(setting::isFinishing);
        // The stub user now carries the new nickname.
        assertEquals("小明", user.nickName);
        // Pausing and resuming runs the activity's resume path so the name row is read again; the
        // SelectView's second child holds the value text.
        controller.pause().resume();
        assertEquals("小明", ((TextView) ((SelectView) activity.findViewById(R.id.sv_person_name)).getChildAt(1)).getText().toString());
    }

    @Test
    public void aPhotoIsTakenCroppedAndUploadedAsTheNewHead() throws Exception {
        Store.User user = MineFragmentTest.login(server, "13800000012", false);
        // Camera and storage permissions are granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        activity.findViewById(R.id.sv_person_icon).performClick();
        activity.findViewById(R.id.sv_person_icon).performClick();
        // The take-photo button in the picture menu starts an image-capture intent whose output
        // goes to a content URI.
        activity.getMMenuView().findViewById(R.id.picture_selector_take_photo_btn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        // A 40 by 30 PNG written to the cache directory is handed straight to startCropActivity.
        File photo = new File(activity.getCacheDir(), "photo-in.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.startCropActivity(Uri.fromFile(photo));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // CropActivity is built from the crop intent and has set RESULT_OK with its result intent
        // by the end of setup; that result is passed back to the personal centre.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The upload is done once the stub user's head path is set and matches the client's
        // UserData.
        waitFor(() -> user.headPath != null && user.headPath.equals(UserData.getInstance().getUserInfo().getHeadPath()));
        // The bytes served at the head URL equal those the stub stored for the user.
        try (InputStream head = new URL(user.headPath).openStream()) {
            assertArrayEquals(MineRoutes.of(server).walletOf(user).head, head.readAllBytes());
        }

        // A crop error result carries its exception, and the activity shows the exception's
        // message as a toast.
        Intent failed = new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("裁剪失败"));
        shadowOf(activity).receiveResult(crop.intent, UCrop.RESULT_ERROR, failed);
        assertEquals("裁剪失败", ShadowToast.getTextOfLatestToast());
    }
}
