/*
 * Stand-in for the simonvt date picker library (net.simonvt.datepicker): the date dialog the app
 * opens, handing on to Android's own DatePickerDialog, set to today.
 */
package net.simonvt.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickDialog {

	/** Receives the picked date; month counts from 0. */
	public interface IgetDate {
		void getDate(int year, int month, int day);
	}

	private final DatePickerDialog dialog;

	public DatePickDialog(Context context, final IgetDate callback, String title, String okText, String cancelText) {
		Calendar today = Calendar.getInstance();
		dialog = new DatePickerDialog(context, null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(title);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				DatePicker picker = dialog.getDatePicker();
				callback.getDate(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
			}
		});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
	}

	public void show() {
		dialog.show();
	}
}
