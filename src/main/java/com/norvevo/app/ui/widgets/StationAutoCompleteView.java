/*
 * An autocomplete text field that acts as AppCompatAutoCompleteTextView does, adding debug logs
 * when filtering finishes and when an input method commits a completion.
 */
package com.norvevo.app.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.inputmethod.CompletionInfo;

import com.norvevo.app.communication.LogUtils;

public class StationAutoCompleteView extends AppCompatAutoCompleteTextView {

    public StationAutoCompleteView(Context context) {
        super(context);
        init();
    }

    public StationAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StationAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this empty method; a subclass override runs during construction,
     * before that subclass's own fields are initialized.
     */
    protected void init() {

    }

    @Override
    public void onFilterComplete(int count) {
        super.onFilterComplete(count);

        // count is the number of results the filter produced.
        LogUtils.logDebug(this, "on filter complete " + count);

    }

    @Override
    public void onCommitCompletion(CompletionInfo completion) {
        super.onCommitCompletion(completion);

        // Logs only after the superclass has handled the completion.
        LogUtils.logDebug(this, "on commit completion " + completion);

    }

}
