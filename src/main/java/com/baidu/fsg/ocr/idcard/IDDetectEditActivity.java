/*
 * Lets the user review and correct the ID card fields produced by OCR, then returns the result to
 * IDCardDetectController. The scan result is read from IDCardScanResultHolder into cardResponse,
 * which fills the front area (name, four-part ID number, address) and the back area (issue and
 * expiry dates) shown for the wanted side. validateInputs runs on load, on taps outside a focused
 * field and on confirm; it updates the tip views and enables the confirm button. On confirm, the
 * result JSON combines the scan and the edits; it is returned at once, or first sent to the server
 * with IDCardCompareBean, whose reply handleResponse attaches before finishing.
 */
package com.baidu.fsg.ocr.idcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.fsg.base.activity.BeanActivity;
import com.baidu.fsg.base.restnet.beans.BeanManager;
import com.baidu.fsg.base.statistics.RimStatisticsUtil;
import com.baidu.fsg.base.utils.CalendarUtil;
import com.baidu.fsg.base.utils.JsonUtils;
import com.baidu.fsg.base.utils.LogUtil;
import com.baidu.fsg.base.utils.RimGlobalUtils;
import com.baidu.fsg.base.widget.BdActionBar;
import com.baidu.fsg.base.widget.SafeKeyBoardEditText;
import com.baidu.fsg.base.widget.SafeScrollView;
import com.baidu.fsg.base.widget.textfilter.IDCardEditTextPasteFilter;
import com.baidu.fsg.base.widget.textfilter.NumberEditTextPasteFilter;
import com.baidu.fsg.ocr.dialog.RimDatePickerDialog;
import com.baidu.fsg.ocr.idcard.beans.IDCardCompareBean;
import com.baidu.fsg.ocr.idcard.beans.IDCardDetectBeanFactory;
import com.baidu.fsg.ocr.idcard.datamodel.IDCardDetectResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证识别结果编辑界面
 */
public class IDDetectEditActivity extends BeanActivity implements
		OnClickListener {

	/**
	 * 是否需要验证的传入参数 key
	 */
	public static final String NEED_SERVER_VALIDATE = "need_server_validate";

	/**
	 * 扫描面
	 */
	public static final String SIDE_WANTED = "side_wanted";

	/**
	 * 时间类型，用于日期选择框中判断
	 */
	public static final int VALIDATE_FROM = 1;
	/**
	 * Flags passed to the shared date picker so its confirm listener can tell which date view was
	 * tapped.
	 */
	public static final int VALIDATE_TO = 2;
	private static final String logTag = IDDetectEditActivity.class
			.getSimpleName();

	private View frontArea;
	private EditText nameEdit;

	private SafeKeyBoardEditText[] idNumberEdits;
	private EditText addressEdit;

	TextView signDateView;
	TextView expireDateView;

	private View backArea;
	private Button confirmButton;

	private TextView nameTipView;
	private TextView idTipView;
	private TextView addressTipView;
	private TextView expireTipView;

	/**
	 * 压缩图片质量
	 */
	public static final int IMAGE_QUALITY = 90;

	/**
	 * YYYY.MM.DD
	 */
	public static final String YYYY_MM_DD_SHOW = "yyyy.MM.dd";

	/**
	 * YYYYMMDD
	 */
	public static final String YYYYMMDD_SCAN = "yyyyMMdd";

	/**
	 * A single picker serves both date views; onClick sets its flag and initial date before each
	 * show, and onDestroy clears it.
	 */
	RimDatePickerDialog datePicker;

	/**
	 * 需要验证
	 */
	private int needServerValidate = 0;

	/**
	 * 想要扫描的一面
	 */
	private int sideWanted = 0;

	/**
	 * 扫描结果
	 */
	private IDCardDetectResponse cardResponse;

	/**
	 * 上层传入的sp参数
	 */
	private String spParams;

	/**
	 * @param context
	 * @param needServer
	 *            是否需要验证
	 */
	public static void startIDCardEDIT(Context context, int needServer,
			int sideWanted, String spParams) {
		// A null context starts nothing. A context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity from it otherwise.
		if (context != null) {
			Intent intent = new Intent(context, IDDetectEditActivity.class);
			intent.putExtra(NEED_SERVER_VALIDATE, needServer);
			intent.putExtra(SIDE_WANTED, sideWanted);
			intent.putExtra("spParams", spParams);
			if (context instanceof Activity) {
				context.startActivity(intent);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}

	}

	private SafeScrollView scrollView;

	private ViewGroup rootView;
	private TextView expireNoneView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rim_iddetect_edit);
		initActionBar();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		scrollView = (SafeScrollView) findViewById(R.id.safeScrollView);
		rootView = (ViewGroup) findViewById(R.id.root_view);
		scrollView.setAlwaysShowSoftKeyBoard(true);

		frontArea = findViewById(R.id.idcard_edit_front_area);
		backArea = findViewById(R.id.idcard_edit_back_area);

		datePicker = new RimDatePickerDialog(this);
		datePicker.setNegativeBtnVisibility(true);
		datePicker.setmPositiveListener(new DatePickerConfirmListener(this));

		idNumberEdits = new SafeKeyBoardEditText[4];

		idNumberEdits[0] = (SafeKeyBoardEditText) findViewById(R.id.editId1);
		idNumberEdits[1] = (SafeKeyBoardEditText) findViewById(R.id.editId2);
		idNumberEdits[2] = (SafeKeyBoardEditText) findViewById(R.id.editId3);
		idNumberEdits[3] = (SafeKeyBoardEditText) findViewById(R.id.editId4);

		nameEdit = (EditText) findViewById(R.id.editName);

		addressEdit = (EditText) findViewById(R.id.editAddr);

		signDateView = (TextView) findViewById(R.id.textValidateFrom);
		expireDateView = (TextView) findViewById(R.id.textValidateTo);
		expireNoneView = (TextView) findViewById(R.id.textExpireNone);

		signDateView.setOnClickListener(this);
		expireDateView.setOnClickListener(this);
		expireNoneView.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(this);

		nameTipView = (TextView) findViewById(R.id.textNameTips);
		idTipView = (TextView) findViewById(R.id.textIdTips);
		addressTipView = (TextView) findViewById(R.id.textAddrTips);
		expireTipView = (TextView) findViewById(R.id.textExpireTips);

		// This must run after every view lookup above, because readIntentData calls refreshViews
		// and validateInputs, which write to those views.
		Intent intent = getIntent();
		readIntentData(intent);

		for (int i = 0; i < idNumberEdits.length; i++) {
			idNumberEdits[i].setUseSafeKeyBoard(true);
			idNumberEdits[i].initSafeKeyBoardParams(rootView, scrollView,
					idNumberEdits[i], false);
			idNumberEdits[i].setSelectAllOnFocus(true);
			// The last box of the 6-4-4-4 split holds the final character, which may be X, so it
			// alone gets the X key and the ID card paste filter. The other boxes accept digits
			// only.
			if (i == idNumberEdits.length - 1) {
				idNumberEdits[i].setUseKeyX(true);
				idNumberEdits[i]
						.addEditTextPasteFilter(new IDCardEditTextPasteFilter());
			} else {
				idNumberEdits[i]
						.addEditTextPasteFilter(new NumberEditTextPasteFilter());
			}
		}

	}

	@Override
	public void handleFailure(int requestCode, int errorCode, String msg) {
		RimGlobalUtils.safeDismissDialog(this, DIALOG_LOADING);
		super.handleFailure(requestCode, errorCode, msg);
		// The loading dialog is dismissed for every failure, but only a failed compare request
		// closes the statistics event opened in onClick.
		if (IDCardDetectBeanFactory.BEAN_ID_COMPARE == requestCode) {
			RimStatisticsUtil.onEventEnd("@ocrIdcardEditCmp", errorCode);
		}
	}

	@Override
	public void handleResponse(int commandId, Object response,
			String originalResponse, String spParam) {
		RimGlobalUtils.safeDismissDialog(this, DIALOG_LOADING);
		// Replies to any other command are ignored apart from dismissing the loading dialog.
		if (IDCardDetectBeanFactory.BEAN_ID_COMPARE == commandId) {
			RimStatisticsUtil.onEventEnd("@ocrIdcardEditCmp", 0);

			// This result keeps the images in its "scan" part, unlike the copy sent to the server.
			// The server's raw reply is added under "compare" only when it parses as JSON.
			JSONObject resultJsObj = buildResultJson();
			if (!TextUtils.isEmpty(originalResponse)) {
				JSONObject compareJsObj = null;
				try {
					compareJsObj = new JSONObject(originalResponse);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (resultJsObj != null && compareJsObj != null) {
					try {
						resultJsObj.put("compare", compareJsObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			Map<String, Object> resultData = new HashMap<String, Object>();
			if (!TextUtils.isEmpty(spParam)) {
				resultData.put("sign", spParam);
			}
			if (resultJsObj != null) {
				resultData.put("result", resultJsObj.toString());
			}

			IDCardDetectController.getInstance().callBackFinalResult(0,
					resultData);

			finish();
			// 禁用界面切换的转场动画
			this.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == confirmButton) {
			if (validateInputs()) {
				reportModifiedStats();
				int frontVisibility = frontArea.getVisibility();
				int backVisibility = backArea.getVisibility();

				boolean hasFrontInfo = true;
				// The front data counts as missing only when the front area is hidden and the back
				// area is shown. With both areas hidden, the compare still runs.
				if (frontVisibility != View.VISIBLE && backVisibility == View.VISIBLE) {
					hasFrontInfo = false;
				}

				if (needServerValidate == 1 && hasFrontInfo) {
					// The bean is registered under this.toString(), the same tag onDestroy uses to
					// remove all of this screen's beans.
					IDCardCompareBean compareBean = (IDCardCompareBean) IDCardDetectBeanFactory
							.getInstance().getBean(this, IDCardDetectBeanFactory.BEAN_ID_COMPARE,
									this.toString());
					// The scan info is sent without images; only the front image is attached, and
					// only when the scan has one.
					JSONObject scanJs = getScanJsonWithoutImages();
					compareBean.setScanInfo(scanJs);
					compareBean.setEditInfo(getEditJson());
					// 设置正面图片
					if (this.cardResponse != null
							&& this.cardResponse.frontInfo != null
							&& !TextUtils
									.isEmpty(this.cardResponse.frontInfo.image)) {
						compareBean.setFrontImage(this.cardResponse.frontInfo.image);
					}
					compareBean.setSpParameter(spParams);
					compareBean.setResponseCallback(this);
					compareBean.execBean();
					RimGlobalUtils.safeShowDialog(this, DIALOG_LOADING);
					RimStatisticsUtil.onEventStart("@ocrIdcardEditCmp");
				} else {

					Map<String, Object> resultData = new HashMap<String, Object>();

					JSONObject resultJsObj = buildResultJson();
					if (resultJsObj != null) {
						resultData.put("result", resultJsObj.toString());
					}

					IDCardDetectController.getInstance().callBackFinalResult(
							0, resultData);

					finish();
					// 禁用界面切换的转场动画
					this.overridePendingTransition(0, 0);
				}
			}

		} else if (view == signDateView) {
			datePicker.setFlag(VALIDATE_FROM);
			datePicker.setDate(parseDate(getTextValue(signDateView)));
			datePicker.show();
		} else if (view == expireDateView) {
			datePicker.setFlag(VALIDATE_TO);
			datePicker.setDate(parseDate(getTextValue(expireDateView)));
			datePicker.show();
		} else if (view == expireNoneView) {
			// The date picker is bypassed here: this fixed text marks a card with no expiry, and
			// validateInputs accepts it in place of a date.
			expireDateView.setText("长期");
			validateInputs();
		}

	}

	/**
	 * Reports which fields differ from the scanned values, for the visible areas only. A field
	 * counts as edited only when it is non-empty and its trimmed text differs from the raw scanned
	 * string, so clearing a field never counts.
	 */
	private void reportModifiedStats() {
		boolean nameEdited = false;
		boolean idEdited = false;
		boolean addressEdited = false;
		boolean signDateEdited = false;
		boolean expDateEdited = false;

		if (frontArea.getVisibility() == View.VISIBLE) {
			String name = getTextValue(nameEdit);
			if (cardResponse != null && cardResponse.frontInfo != null
					&& !TextUtils.isEmpty(name)
					&& !name.equals(cardResponse.frontInfo.name)) {
				nameEdited = true;
			}
			String id = "";
			for (SafeKeyBoardEditText editText : idNumberEdits) {
				String temp = getTextValue(editText);
				if (!TextUtils.isEmpty(temp)) {
					id += temp;
				}
			}

			if (cardResponse != null && cardResponse.frontInfo != null
					&& !TextUtils.isEmpty(id)
					&& !id.equals(cardResponse.frontInfo.id_card)) {
				idEdited = true;
			}
			String address = getTextValue(addressEdit);
			if (cardResponse != null && cardResponse.frontInfo != null
					&& !TextUtils.isEmpty(address)
					&& !address.equals(cardResponse.frontInfo.address)) {
				addressEdited = true;
			}
		}

		if (backArea.getVisibility() == View.VISIBLE) {

			String signDate = getTextValue(signDateView);

			if (cardResponse != null && cardResponse.backInfo != null
					&& !TextUtils.isEmpty(signDate)
					&& !signDate.equals(cardResponse.backInfo.signdate)) {
				signDateEdited = true;
			}

			String expDate = getTextValue(expireDateView);

			if (cardResponse != null && cardResponse.backInfo != null
					&& !TextUtils.isEmpty(expDate)
					&& !expDate.equals(cardResponse.backInfo.expdate)) {
				expDateEdited = true;
			}
		}

		List<String> values = new ArrayList<String>();

		// The order is fixed: needServerValidate, then flags for name, ID, address, issue date and
		// expiry date. For example, an edited address with compare enabled gives 1,0,0,1,0,0.
		values.add("" + this.needServerValidate);
		values.add("" + (nameEdited ? 1 : 0));
		values.add("" + (idEdited ? 1 : 0));
		values.add("" + (addressEdited ? 1 : 0));
		values.add("" + (signDateEdited ? 1 : 0));
		values.add("" + (expDateEdited ? 1 : 0));

		RimStatisticsUtil.onEventWithValues("ocrIdcardEditModified", values);

		RimStatisticsUtil.getInstance().triggerSending();
	}

	/**
	 * 获取扫描结果，其中的图片置为空
	 * 
	 * @return
	 */
	private JSONObject getScanJsonWithoutImages() {
		// Blanks the images on the shared cardResponse only while serialising it, then restores
		// them, so later calls to getScanJson and to the compare image still see them. Returns
		// null when there is no scan or the JSON does not parse.
		JSONObject jsObj = null;

		if (cardResponse != null) {
			String frontImage = null;
			String backImage = null;
			if (cardResponse.frontInfo != null) {
				frontImage = cardResponse.frontInfo.image;
				cardResponse.frontInfo.image = null;
			}
			if (cardResponse.backInfo != null) {
				backImage = cardResponse.backInfo.image;
				cardResponse.backInfo.image = null;
			}
			String json = JsonUtils.toJson(cardResponse);

			if (cardResponse.frontInfo != null) {
				cardResponse.frontInfo.image = frontImage;
			}
			if (cardResponse.backInfo != null) {
				cardResponse.backInfo.image = backImage;
			}

			try {
				jsObj = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jsObj;
	}

	/**
	 * 获取扫描结果
	 * 
	 * @return
	 */
	private JSONObject getScanJson() {
		JSONObject jsObj = null;
		if (cardResponse != null) {
			String json = JsonUtils.toJson(cardResponse);
			try {
				jsObj = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jsObj;
	}

	/**
	 * Never returns null. The "scan" and "edit" keys are each left out when their source is null,
	 * for example "edit" when validation fails.
	 */
	private JSONObject buildResultJson() {
		JSONObject resultJson = new JSONObject();
		JSONObject scanJsonObj = getScanJson();
		if (scanJsonObj != null) {
			try {
				resultJson.put("scan", scanJsonObj);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		JSONObject editObj = getEditJson();
		if (editObj != null) {
			try {
				resultJson.putOpt("edit", editObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return resultJson;

	}

	/**
	 * 获取编辑结果，输入校验不通过时返回 null
	 * 
	 * @return
	 */
	private JSONObject getEditJson() {
		JSONObject jsObj = null;
		if (!validateInputs()) {
			return jsObj;
		}
		jsObj = new JSONObject();

		String name = getTextValue(nameEdit);
		String address = getTextValue(addressEdit);
		String signDate = getTextValue(signDateView);
		String expDate = getTextValue(expireDateView);

		SimpleDateFormat showFormat = new SimpleDateFormat(YYYY_MM_DD_SHOW);
		SimpleDateFormat scanFormat = new SimpleDateFormat(YYYYMMDD_SCAN);

		// Converts the displayed yyyy.MM.dd form to the compact yyyyMMdd form, for example
		// "2015.03.09" to "20150309". Text that does not parse, such as the no-expiry marker, is
		// logged and sent unchanged.
		if (!TextUtils.isEmpty(signDate)) {
			try {
				Date sd = showFormat.parse(signDate);
				if (sd != null) {
					signDate = scanFormat.format(sd);
				}
			} catch (ParseException e) {
				LogUtil.d(logTag, e.getMessage());
			}
		}
		if (!TextUtils.isEmpty(expDate)) {
			try {
				Date ed = showFormat.parse(expDate);
				if (ed != null) {
					expDate = scanFormat.format(ed);
				}
			} catch (ParseException e) {
				LogUtil.d(logTag, e.getMessage());
			}
		}

		String id = "";
		for (SafeKeyBoardEditText editText : idNumberEdits) {
			String temp = getTextValue(editText);
			if (!TextUtils.isEmpty(temp)) {
				id += temp;
			}
		}
		// A value already converted by the block above fails this yyyy.MM.dd parse, is logged and
		// keeps its compact form. Only text that still uses the displayed form is changed here.
		SimpleDateFormat showFormat2 = new SimpleDateFormat(YYYY_MM_DD_SHOW);
		SimpleDateFormat scanFormat2 = new SimpleDateFormat(YYYYMMDD_SCAN);

		if (!TextUtils.isEmpty(signDate)) {
			try {
				Date sd = showFormat2.parse(signDate);
				if (sd != null) {
					signDate = scanFormat2.format(sd);
				}
			} catch (ParseException e) {
				LogUtil.d(logTag, e.getMessage());
			}
		}
		if (!TextUtils.isEmpty(expDate)) {
			try {
				Date ed = showFormat2.parse(expDate);
				if (ed != null) {
					expDate = scanFormat2.format(ed);
				}
			} catch (ParseException e) {
				LogUtil.d(logTag, e.getMessage());
			}
		}

		try {
			jsObj.put("name", name);
			jsObj.put("address", address);

			jsObj.put("id_card", id);

			jsObj.put("signdate", signDate);
			jsObj.put("expdate", expDate);

		} catch (JSONException e) {
			LogUtil.d(logTag, e.getMessage());
		}

		return jsObj;
	}

	private void refreshViews() {

		switch (sideWanted) {
		case 0:
			frontArea.setVisibility(View.VISIBLE);
			backArea.setVisibility(View.VISIBLE);
			break;
		case 1:
			frontArea.setVisibility(View.VISIBLE);
			backArea.setVisibility(View.GONE);
			break;
		case 2:
			frontArea.setVisibility(View.GONE);
			backArea.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		if (cardResponse != null) {
			if (cardResponse.frontInfo != null) {
				IDCardDetectResponse.FrontInfo front = cardResponse.frontInfo;

				if (!TextUtils.isEmpty(front.name)) {
					nameEdit.setText(front.name.trim());
				}
				if (!TextUtils.isEmpty(front.address)) {
					addressEdit.setText(front.address.trim());
				}
				// The trimmed ID is cut into 6, 4, 4 and 4 characters, and each piece is taken
				// only while enough characters remain. For example, a 15-character ID fills the
				// first three boxes, since 14 + 4 > 15, and leaves the last one empty; later
				// pieces are not shifted.
				String[] ids = new String[4];

				int[] idLengths = { 6, 4, 4, 4 };
				if (!TextUtils.isEmpty(front.id_card)) {
					String temp = front.id_card.trim();
					int offset = 0;
					for (int i = 0; i < idLengths.length; i++) {
						int len = idLengths[i];
						if (temp.length() >= offset + len) {
							ids[i] = temp.substring(offset, offset + len);
							offset += len;
						}
					}
					for (int i = 0; i < idNumberEdits.length; i++) {
						if (!TextUtils.isEmpty(ids[i])) {
							idNumberEdits[i].setText(ids[i]);
						}
					}
				}

			}
			if (cardResponse.backInfo != null) {
				IDCardDetectResponse.BackInfo back = cardResponse.backInfo;
				// One calendar is reused for both dates; each date is shown as yyyy.MM.dd when it
				// parses, otherwise as the raw scanned text.
				Calendar validDateCalendar = Calendar.getInstance();

				if (!TextUtils.isEmpty(back.signdate)) {
					Date signDate = parseDate(back.signdate);
					String signDateText = back.signdate;
					if (signDate != null) {
						validDateCalendar.setTime(signDate);
						signDateText = CalendarUtil.getYYYYMMDD(validDateCalendar, ".");
					}

					signDateView.setText(signDateText);
				}
				if (!TextUtils.isEmpty(back.expdate)) {

					Date expDate = parseDate(back.expdate);
					String expDateText = back.expdate;
					if (expDate != null) {
						validDateCalendar.setTime(expDate);
						expDateText = CalendarUtil.getYYYYMMDD(validDateCalendar, ".");
					}
					expireDateView.setText(expDateText);
				}

			}
		}

	}

	private void readIntentData(Intent intent) {
		if (intent != null) {

			// The scan result comes from the holder singleton, not from the intent. If it is
			// missing or fails to map, cardResponse stays null and the fields start empty.
			JSONObject jsonObj = IDCardScanResultHolder.getInstance()
					.getScanResult();
			if (jsonObj != null) {
				try {
					cardResponse = JsonUtils.fromJson(jsonObj.toString(),
							IDCardDetectResponse.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			this.needServerValidate = intent.getIntExtra(NEED_SERVER_VALIDATE,
					0);
			this.sideWanted = intent.getIntExtra(SIDE_WANTED, 0);
			spParams = intent.getStringExtra("spParams");
		}
		refreshViews();
		validateInputs();
	}

	/**
	 * 校验输入并更新错误提示，返回是否全部有效
	 */
	final boolean validateInputs() {
		boolean success = true;
		if (frontArea.getVisibility() == View.VISIBLE) {
			String name = getTextValue(nameEdit);
			String nameVd = null;
			if (TextUtils.isEmpty(name)) {
				nameVd = getResources().getString(
						R.string.rim_idcard_edit_error_tip_name_empty);
			} else if (name.length() < 2) {
				nameVd = getResources().getString(
						R.string.rim_idcard_edit_error_tip_name_invalid);
			}
			if (!TextUtils.isEmpty(nameVd)) {
				nameTipView.setVisibility(View.VISIBLE);
				nameTipView.setText(nameVd);
				success = false;
			} else {
				nameTipView.setVisibility(View.GONE);
			}

			String id = "";
			for (SafeKeyBoardEditText editText : idNumberEdits) {
				String temp = getTextValue(editText);
				if (!TextUtils.isEmpty(temp)) {
					id += temp;
				}
			}

			String idVd = null;

			// Only the combined length is checked: fewer than 18 characters is invalid, with no
			// check of content or an upper bound.
			if (TextUtils.isEmpty(id)) {

				idVd = getResources().getString(
						R.string.rim_idcard_edit_error_tip_id_empty);
			} else if (id.length() < 18) {

				idVd = getResources().getString(
						R.string.rim_idcard_edit_error_tip_id_invalid);
			}

			if (!TextUtils.isEmpty(idVd)) {
				idTipView.setVisibility(View.VISIBLE);
				idTipView.setText(idVd);
				success = false;
			} else {
				idTipView.setVisibility(View.GONE);
			}

			String address = getTextValue(addressEdit);

			if (TextUtils.isEmpty(address)) {

				// The address tip is shown without setting any text, so it shows whatever text the
				// layout gives it.
				addressTipView.setVisibility(View.VISIBLE);
				success = false;
			} else {
				addressTipView.setVisibility(View.GONE);
			}
		}
		if (backArea.getVisibility() == View.VISIBLE) {

			Date signDate = parseDate(getTextValue(signDateView));
			// One tip view covers both dates. It is shown when the issue date cannot be parsed by
			// either format.
			if (signDate == null) {

				expireTipView.setVisibility(View.VISIBLE);
				success = false;
			} else {
				expireTipView.setVisibility(View.GONE);
			}

			String expDateString = getTextValue(expireDateView);
			Date expDate = parseDate(expDateString);
			// The expiry must be strictly later. For example, an issue date of 2015.03.09 and an
			// expiry of 2015.03.09 give compareTo 0, so the tip is shown unless the text is the
			// no-expiry marker.
			boolean afterSignDate = expDate != null && signDate != null
					&& expDate.compareTo(signDate) > 0 ? true : false;
			if (!"长期".equals(expDateString) && !afterSignDate) {

				expireTipView.setVisibility(View.VISIBLE);
				success = false;
			} else if (signDate != null) {
				expireTipView.setVisibility(View.GONE);
			}

		}

		this.confirmButton.setEnabled(success);

		return success;
	}

	/**
	 * Tries the displayed yyyy.MM.dd form first, then the scanned yyyyMMdd form. For example,
	 * "20200115" fails the first parse because the year field takes all the digits and no dot
	 * follows; the second gives 15 January 2020. Returns null for null, empty or unparseable text.
	 */
	private Date parseDate(String yyyyMMdd) {
		Date date = null;
		if (!TextUtils.isEmpty(yyyyMMdd)) {
			SimpleDateFormat df = new SimpleDateFormat(YYYY_MM_DD_SHOW);
			try {
				date = df.parse(yyyyMMdd);
				if (date != null) {
					return date;
				}
			} catch (ParseException e) {
				LogUtil.d(logTag, e.getMessage());
			}

			df = new SimpleDateFormat(YYYYMMDD_SCAN);
			try {
				date = df.parse(yyyyMMdd);
			} catch (ParseException e) {
				LogUtil.d(logTag, e.getMessage());
			}
		}

		return date;
	}

	/**
	 * Returns the trimmed text, or null for a null view or null text; callers check with
	 * TextUtils.isEmpty or parseDate, which both accept null.
	 */
	private String getTextValue(TextView textView) {
		String str = null;
		if (textView != null && textView.getText() != null) {
			str = textView.getText().toString().trim();
		}
		return str;
	}

	private void initActionBar() {
		BdActionBar actionBar = (BdActionBar) findViewById(R.id.bd_actionbar);
		actionBar.setTitle(R.string.rim_ocr_iddetect_edit_title);
		actionBar.setLeftZoneOnClickListener(new BackClickListener(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press outside the focused text field, the inputs are revalidated and the keyboard
		// is hidden. The field's own safe keyboard closes with the cursor moved to the end, and
		// the system input method closes for plain fields. The event is always passed on.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v instanceof EditText) {
				Rect outer = new Rect();
				v.getGlobalVisibleRect(outer);
				if (!outer.contains((int) ev.getRawX(), (int) ev.getRawY())) {

					validateInputs();
					if (v instanceof SafeKeyBoardEditText) {
						SafeKeyBoardEditText et = (SafeKeyBoardEditText) v;
						et.setSelection(et.getText().length());
						et.dismissKeyBorad();
					} else {
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(
								v.getWindowToken(), 0);
					}

				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		datePicker = null;
		// Removes the compare bean registered under this same tag in onClick.
		BeanManager.getInstance().removeAllBeans(this.toString());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back always reports a user cancel with error code 1 and a "retMsg" message, after the
		// default back handling has run.
		callBackCancel(1, getResources()
				.getString(R.string.rim_ocr_base_user_cancel));
	}

	private void callBackCancel(int errorCode, String cancelMsg) {
		Map<String, Object> errorResultData = new HashMap<String, Object>();
		errorResultData.put("retMsg", cancelMsg);
		IDCardDetectController.getInstance().callBackResult(this, errorCode,
				errorResultData);
	}
}
