/*
 * Connects RadioFragment's five view fields to a layout and wires two buttons to its setOnPause
 * and setOff methods. unbind undoes both. The constructor finds each view by id under the source
 * view. For the two buttons it also keeps the view, so that unbind can remove the click listener
 * after the fragment's fields are nulled. A second unbind throws IllegalStateException.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class RadioFragment_ViewBinding implements Unbinder {
    private RadioFragment target;

    /**
     * The button views are held here, apart from the fragment fields, so their listeners can still
     * be reached after those fields are set to null.
     */
    private View btnOnClickView;
    private View btnOffClickView;

    @UiThread
    public RadioFragment_ViewBinding(RadioFragment target, View source) {
        this.target = target;

        target.rvRadios = Utils.findRequiredViewAsType(source, R.id.rvRadios, "field 'rvRadios'", RecyclerView.class);
        View view;
        // The description passed here names both the field and the handler method, so the
        // exception thrown for a missing id says what failed. castView then checks that the view
        // is an ImageButton.
        view = Utils.findRequiredView(source, R.id.btnOn, "field 'btnOn' and method 'setOnPause'");
        target.btnOn = Utils.castView(view, R.id.btnOn, "field 'btnOn'", ImageButton.class);
        btnOnClickView = view;
        // DebouncingOnClickListener ignores further clicks until the reset it posts after the
        // first click has run, so a quick double tap calls setOnPause once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setOnPause();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnOff, "field 'btnOff' and method 'setOff'");
        target.btnOff = Utils.castView(view, R.id.btnOff, "field 'btnOff'", ImageButton.class);
        btnOffClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setOff();
            }
        });
        target.tvPlaying = Utils.findRequiredViewAsType(source, R.id.tvPlaying, "field 'tvPlaying'", TextView.class);
        target.groupPlaying = Utils.findRequiredViewAsType(source, R.id.groupPlaying, "field 'groupPlaying'", Group.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RadioFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRadios = null;
        target.btnOn = null;
        target.btnOff = null;
        target.tvPlaying = null;
        target.groupPlaying = null;

        // Removing the listeners drops the anonymous classes that hold the fragment passed to the
        // constructor.
        btnOnClickView.setOnClickListener(null);
        btnOnClickView = null;
        btnOffClickView.setOnClickListener(null);
        btnOffClickView = null;
    }
}
