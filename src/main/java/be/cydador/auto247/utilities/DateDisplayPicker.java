/*
 * TextView that opens a DatePickerDialog when clicked, starting at today's date every time, and
 * writes the chosen day back as its own text.
 */
package be.cydador.auto247.utilities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A text field that opens a date picker when touched and shows the date chosen as dd/MM/yyyy.
 */
public class DateDisplayPicker extends TextView implements DatePickerDialog.OnDateSetListener {

	public DateDisplayPicker(Context context) {
		this(context, null);
	}

	public DateDisplayPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar today = Calendar.getInstance();
				new DatePickerDialog(getContext(), DateDisplayPicker.this, today.get(Calendar.YEAR),
						today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear counts from 0, hence the +1: day 5 of monthOfYear 2 shows as 05/03 followed
		// by the four-digit year. Locale.US keeps the digits ASCII so the text matches dd/MM/yyyy.
		setText(String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, monthOfYear + 1, year));
	}
}
