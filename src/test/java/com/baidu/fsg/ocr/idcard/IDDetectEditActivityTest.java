/*
 * Tests the ID card edit screen end to end under Robolectric: each test seeds the shared scan
 * holder with one front-and-back scan, registers a result callback on the detect controller, and
 * opens the screen through its static starter. The tests then edit fields, press its buttons, and
 * check the tips, the confirm button's enabled state, whether the activity is finishing, and the
 * code and map the callback received. Because the holder and controller are singletons, setUp has
 * to run before each open.
 */
package com.baidu.fsg.ocr.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IDDetectEditActivityTest {

    /**
     * One scan whose front carries the name, ID number and address and whose back carries the sign
     * and expiry dates as yyyyMMdd; the tests below expect these values split or reformatted.
     */
    private static final String SCAN = "{\"frontInfo\":{\"image\":\"ZnJvbnQ=\",\"name\":\"张三\","
            + "\"id_card\":\"11010519491231002X\",\"address\":\"北京市朝阳区\"},"
            + "\"backInfo\":{\"image\":\"YmFjaw==\",\"signdate\":\"20150301\",\"expdate\":\"20350301\"}}";

    /**
     * Null means the callback has not fired, which the tests that expect no result assert.
     */
    private Integer retCode;
    private Map<String, Object> retMap;

    @Before
    public void setUp() throws Exception {
        // The screen reads its fields from this holder, so it must be filled before open is
        // called.
        IDCardScanResultHolder.getInstance().setScanResult(new JSONObject(SCAN));
        retCode = null;
        // Replaces any earlier test's callback so results land in this instance's fields.
        IDCardDetectController.getInstance().setResultCallback((code, map) -> {
            retCode = code;
            retMap = map;
        });
    }

    private IDDetectEditActivity open(int needServer, int side) {
        Application app = RuntimeEnvironment.getApplication();
        // The arguments are needServer, side and a sign value that the server-validated result
        // returns as its sign entry.
        IDDetectEditActivity.startIDCardEDIT(app, needServer, side, "sp-42");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(IDDetectEditActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is started from the application context rather than an activity, which on
        // Android requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building from the captured intent gives the activity the same extras the starter put in.
        return Robolectric.buildActivity(IDDetectEditActivity.class, intent).setup().get();
    }

    private String text(IDDetectEditActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void startOpensScreenWithDetectedFields() {
        IDDetectEditActivity a = open(0, 0);
        assertEquals("张三", text(a, R.id.editName));
        // The 18-character ID is split 6/4/4/4 across four fields: 110105, 1949, 1231, 002X.
        assertEquals("110105", text(a, R.id.editId1));
        assertEquals("1949", text(a, R.id.editId2));
        assertEquals("1231", text(a, R.id.editId3));
        assertEquals("002X", text(a, R.id.editId4));
        assertEquals("北京市朝阳区", text(a, R.id.editAddr));
        // 20150301 is shown as 2015.03.01.
        assertEquals("2015.03.01", text(a, R.id.textValidateFrom));
        assertEquals("2035.03.01", text(a, R.id.textValidateTo));
        assertTrue(a.findViewById(R.id.btnConfirm).isEnabled());

        // Side 2 shows only the back area, with the sign and expiry dates.
        IDDetectEditActivity backOnly = open(0, 2);
        assertEquals(View.GONE, backOnly.findViewById(R.id.idcard_edit_front_area).getVisibility());
        assertEquals(View.VISIBLE, backOnly.findViewById(R.id.idcard_edit_back_area).getVisibility());
    }

    @Test
    public void invalidFieldsShowTipsAndGoNowhere() {
        IDDetectEditActivity a = open(0, 0);
        ((EditText) a.findViewById(R.id.editName)).setText("张");
        ((EditText) a.findViewById(R.id.editId4)).setText("00");
        ((EditText) a.findViewById(R.id.editAddr)).setText("");
        // A one-character name, a two-character last ID part and an empty address each fail
        // validation.
        a.findViewById(R.id.btnConfirm).performClick();

        assertEquals(a.getString(R.string.rim_idcard_edit_error_tip_name_invalid),
                text(a, R.id.textNameTips));
        assertEquals(a.getString(R.string.rim_idcard_edit_error_tip_id_invalid),
                text(a, R.id.textIdTips));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textAddrTips).getVisibility());
        // The confirm button stays disabled after failed validation, and the callback never fires.
        assertFalse(a.findViewById(R.id.btnConfirm).isEnabled());
        assertFalse(a.isFinishing());
        assertNull(retCode);
    }

    @Test
    public void validConfirmFinishesWithResult() throws Exception {
        IDDetectEditActivity a = open(0, 0);
        ((EditText) a.findViewById(R.id.editName)).setText("李四");
        a.findViewById(R.id.btnConfirm).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Integer.valueOf(0), retCode);
        // The result is a JSON string whose edit object holds the edited fields, with the ID
        // rejoined and the dates back in yyyyMMdd, and whose scan object holds the untouched scan.
        JSONObject result = new JSONObject((String) retMap.get("result"));
        JSONObject edit = result.getJSONObject("edit");
        assertEquals("李四", edit.getString("name"));
        assertEquals("11010519491231002X", edit.getString("id_card"));
        assertEquals("20150301", edit.getString("signdate"));
        assertEquals("20350301", edit.getString("expdate"));
        assertEquals("张三", result.getJSONObject("scan").getJSONObject("frontInfo").getString("name"));
    }

    @Test
    public void serverValidationRunsBeforeFinishing() throws Exception {
        IDDetectEditActivity a = open(1, 0);
        ((EditText) a.findViewById(R.id.editName)).setText("李四");
        a.findViewById(R.id.btnConfirm).performClick();

        // With needServer 1, confirming first shows a progress dialog and posts the check instead
        // of finishing.
        assertFalse(a.isFinishing());
        assertNull(retCode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Running the main looper's queued work completes the check; the name changed from the
        // scan, so name_match is 0 while the ID still matches.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(a.isFinishing());
        assertEquals(Integer.valueOf(0), retCode);
        assertEquals("sp-42", retMap.get("sign"));
        JSONObject compare = new JSONObject((String) retMap.get("result")).getJSONObject("compare");
        assertEquals(0, compare.getInt("name_match"));
        assertEquals(1, compare.getInt("id_card_match"));
    }

    @Test
    public void datePickerAndNoExpirySetTheDates() {
        IDDetectEditActivity a = open(0, 2);
        a.findViewById(R.id.textValidateTo).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        View content = picker.getWindow().getDecorView();
        // DatePicker months start at 0, so this is 2 January 2010, already past, hence the expiry
        // tip and the disabled button.
        find(content, DatePicker.class, null).updateDate(2010, 0, 2);
        find(content, Button.class, a.getString(android.R.string.ok)).performClick();

        assertFalse(picker.isShowing());
        assertEquals("2010.01.02", text(a, R.id.textValidateTo));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textExpireTips).getVisibility());
        assertFalse(a.findViewById(R.id.btnConfirm).isEnabled());

        a.findViewById(R.id.textExpireNone).performClick();
        assertEquals("长期", text(a, R.id.textValidateTo));
        assertEquals(View.GONE, a.findViewById(R.id.textExpireTips).getVisibility());
        assertTrue(a.findViewById(R.id.btnConfirm).isEnabled());

        // no sign date: "长期" alone is not enough, and the tip says so
        ((TextView) a.findViewById(R.id.textValidateFrom)).setText("");
        // With the sign date cleared, choosing no expiry still leaves the tip shown and confirm
        // disabled.
        a.findViewById(R.id.textExpireNone).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.textExpireTips).getVisibility());
        assertFalse(a.findViewById(R.id.btnConfirm).isEnabled());
    }

    @Test
    public void backReportsUserCancel() {
        IDDetectEditActivity a = open(0, 0);
        ((ViewGroup) a.findViewById(R.id.bd_actionbar)).getChildAt(0).performClick();

        // The action bar's first child acts as back: the screen finishes with code 1 and the
        // user-cancel message.
        assertTrue(a.isFinishing());
        assertEquals(Integer.valueOf(1), retCode);
        assertEquals(a.getString(R.string.rim_ocr_base_user_cancel), retMap.get("retMsg"));
    }

    /**
     * Depth-first search of the view tree for the first view of the given type, and, when text is
     * given, with that text.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T find(View v, Class<T> type, String text) {
        // The text check casts to TextView, so pass text only for TextView types such as Button.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
