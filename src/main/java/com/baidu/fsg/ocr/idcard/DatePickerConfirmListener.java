package com.baidu.fsg.ocr.idcard;

import android.view.View;

import com.baidu.fsg.base.utils.CalendarUtil;

import java.util.Calendar;

/**
 * OK of the edit screen's date picker: writes the picked date, dotted, into the sign or expiry
 * date that the picker's flag names, then validates the form again.
 */
class DatePickerConfirmListener implements View.OnClickListener {

    private final IDDetectEditActivity activity;

    DatePickerConfirmListener(IDDetectEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.datePicker == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activity.datePicker.getDate());
        String date = CalendarUtil.getYYYYMMDD(calendar, ".");
        if (activity.datePicker.getFlag() == IDDetectEditActivity.VALIDATE_FROM) {
            activity.signDateView.setText(date);
        } else if (activity.datePicker.getFlag() == IDDetectEditActivity.VALIDATE_TO) {
            activity.expireDateView.setText(date);
        }
        activity.validateInputs();
    }
}
