/*
 * A text field that takes no typing and opens a spinner-style date picker on click, starting at
 * its stored date. It shows dates through DateUtils.formatDocumentDate. A date picked in the
 * dialog updates the stored date and the text, then passes the formatted string to an optional
 * DateChangeListener. setDateTime and setDateString change the date without notifying that
 * listener, and the stored date starts as the current moment.
 */
package com.norvevo.app.ui.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import com.norvevo.app.R;
import com.norvevo.app.interfaces.DateChangeListener;
import com.norvevo.app.utils.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateEditText extends AppCompatEditText {

    /**
     * DatePickerDialog counts months from 0, while Joda-Time counts from 1; for example, picker
     * month 0 is January, which is Joda month 1.
     */
    private static final short MONTH_CORRECTION = 1;
    private DateTime dateTime = new DateTime();
    private DateChangeListener dateChangeListener;

    public DateEditText(Context context) {
        super(context);
        init();
    }

    public DateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setDateChangeListener(DateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    private void init() {
        // create OnDateSetListener
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Builds on the current moment, so the present time of day is kept with the picked
                // year, month and day.
                dateTime = new DateTime()
                        .withYear(year)
                        .withMonthOfYear(monthOfYear + MONTH_CORRECTION)
                        .withDayOfMonth(dayOfMonth);
                updateLabel();
            }
        };

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // setDateTime may have stored null, so the picker falls back to now.
                if (dateTime == null) {
                    dateTime = new DateTime();
                }
                final DatePickerDialog picker = new DatePickerDialog(getContext(),
                        dateSetListener,
                        dateTime.getYear(),
                        dateTime.getMonthOfYear()- MONTH_CORRECTION,
                        dateTime.getDayOfMonth());
                // Forces spinners instead of the calendar view.
                picker.getDatePicker().setCalendarViewShown(false);
                picker.getDatePicker().setSpinnersShown(true);
                // The field's hint becomes the dialog title when one is set.
                CharSequence hint = getHint();
                if (hint != null) {
                    picker.setTitle(hint);
                }
                picker.show();
                // Colors are set after show, because the dialog's buttons are only available once
                // it is shown.
                picker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_accent));
                picker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_white));
            }
        });

        // No key listener and no focus keep typing out, so the text changes only through the
        // picker or setText calls.
        setKeyListener(null);
        setFocusable(false);
        setClickable(true);
    }

    /**
     * Only dialog picks reach this method, so only they notify dateChangeListener.
     */
    private void updateLabel() {
        String date = DateUtils.formatDocumentDate(dateTime);
        setText(date);
        if (dateChangeListener != null) {
            dateChangeListener.onDateChanged(date);
        }
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
        setText(DateUtils.formatDocumentDate(dateTime));
    }

    /**
     * Tries dd.MM.yyyy, then the form with time and zone, and keeps the parsed date as the field's
     * date; shows the raw text, leaving the stored dateTime unchanged, when neither parses.
     */
    public void setDateString(String value) {
        // A null value leaves both the text and the stored date unchanged.
        if (value == null) {
            return;
        }
        final DateTimeFormatter dateFormat = DateTimeFormat.forPattern(DateUtils.DD_MM_YYYY);
        try {
            setDateTime(dateFormat.parseDateTime(value));
        } catch (IllegalArgumentException e) {
            try {
                final DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern(DateUtils.NEW_PATTERN_DATE_TIME);
                setDateTime(dateTimeFormat.parseDateTime(value));
            } catch (IllegalArgumentException e2) {
                setText(value);
            }
        }
    }

    public DateTime getDateTime() {
        return dateTime;
    }
}
