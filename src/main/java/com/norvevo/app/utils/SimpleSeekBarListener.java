/*
 * Implements all three SeekBar.OnSeekBarChangeListener callbacks as no-ops, so a subclass can
 * override only the one it needs.
 */
package com.norvevo.app.utils;

import android.widget.SeekBar;

public class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
