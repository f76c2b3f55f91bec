// Stand-in for the Baidu RIM SDK's com.baidu.fsg.ocr.idcard.beans.IDCardCompareBean (not served):
// the server check of an edited ID card. The stand-in checks the ID number's check digit (GB 11643)
// and answers, per field, whether the edit still matches the scan; the sp parameter comes back as
// the sign.
package com.baidu.fsg.ocr.idcard.beans;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.fsg.base.restnet.beans.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCardCompareBean extends BaseBean {

    public static final int ERROR_NO_EDIT_INFO = 1001;
    public static final int ERROR_ID_INVALID = 1002;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private JSONObject scanInfo;
    private JSONObject editInfo;
    private String frontImage;
    private String spParameter;

    IDCardCompareBean(Context context) {
        super(context);
    }

    @Override
    public int getBeanId() {
        return IDCardDetectBeanFactory.BEAN_ID_COMPARE;
    }

    public void setScanInfo(JSONObject scanInfo) {
        this.scanInfo = scanInfo;
    }

    public void setEditInfo(JSONObject editInfo) {
        this.editInfo = editInfo;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public void setSpParameter(String spParameter) {
        this.spParameter = spParameter;
    }

    @Override
    protected String execute() throws BeanException {
        if (editInfo == null) {
            throw new BeanException(ERROR_NO_EDIT_INFO, "身份证信息不完整");
        }
        String id = editInfo.optString("id_card");
        if (!isValidId(id)) {
            throw new BeanException(ERROR_ID_INVALID, "身份证号码校验失败");
        }
        JSONObject front = scanInfo == null ? null : scanInfo.optJSONObject("frontInfo");
        JSONObject answer = new JSONObject();
        try {
            for (String field : new String[] {"name", "id_card", "address"}) {
                String scanned = front == null ? "" : front.optString(field).trim();
                answer.put(field + "_match", scanned.equals(editInfo.optString(field)) ? 1 : 0);
            }
            answer.put("has_front_image", TextUtils.isEmpty(frontImage) ? 0 : 1);
        } catch (JSONException e) {
            throw new BeanException(-1, e.getMessage());
        }
        return answer.toString();
    }

    @Override
    protected String getSpParam() {
        return spParameter;
    }

    private static boolean isValidId(String id) {
        if (id == null || !id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }
}
