package com.norvevo.app.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * Radio button that a second tap unticks again, so it can serve as a single check box.
 */
public class ToggleableRadioButton extends AppCompatRadioButton {

    public ToggleableRadioButton(Context context) {
        super(context);
    }

    public ToggleableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
        // A plain radio button ignores toggle while it is checked; here a checked button unticks
        // itself, and its group is left with none selected.
        if (isChecked()) {
            setChecked(false);
        } else {
            super.toggle();
        }
    }
}
