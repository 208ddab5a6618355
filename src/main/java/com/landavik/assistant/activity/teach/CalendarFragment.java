/*
 * Dialog fragment that opens a DatePickerDialog on today's date and receives the picked date in
 * onDateSet, which does nothing in this class.
 */
package com.landavik.assistant.activity.teach;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 选择日期的对话框, 从今天开始; 调用方重写 onDateSet 取得选中的日期.
 */
public class CalendarFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	public CalendarFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so no offset
		// is added.
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	}
}
