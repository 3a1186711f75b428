// Small working replacement for com.su.wheelview's WheelMain (not served by any registry):
// year, month and day pickers in the view it is given, using the host's NumberPicker.
package com.su.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class WheelMain {
	private final ViewGroup view;
	private NumberPicker year;
	private NumberPicker month;
	private NumberPicker day;

	public WheelMain(View view) {
		this.view = (ViewGroup) view;
	}

	/** Fills the view with year, month and day pickers set to today. */
	public void initDateTimePicker() {
		Calendar today = Calendar.getInstance();
		year = picker(1970, 2100, today.get(Calendar.YEAR));
		month = picker(1, 12, today.get(Calendar.MONTH) + 1);
		day = picker(1, 31, today.get(Calendar.DAY_OF_MONTH));
		NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDays();
			}
		};
		year.setOnValueChangedListener(fitDays);
		month.setOnValueChangedListener(fitDays);
		fitDays();
	}

	private NumberPicker picker(int min, int max, int value) {
		NumberPicker picker = new NumberPicker(view.getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		view.addView(picker);
		return picker;
	}

	/** The day picker stops at the last day of the picked month. */
	private void fitDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** The picked date as yyyy-MM-dd. */
	public String getTime() {
		return String.format(Locale.US, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
	}
}
