package com.norvevo.app.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText that keeps track of its text watchers, so a recycled row can drop all of them at once
 * before it is filled for another item.
 */
public class HandleTextWatcherEditText extends AppCompatEditText {

    // Created on first use: the super constructor runs before field initializers.
    private List<TextWatcher> watchers;

    public HandleTextWatcherEditText(Context context) {
        super(context);
    }

    public HandleTextWatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandleTextWatcherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watchers == null) {
            watchers = new ArrayList<>();
        }
        watchers.add(watcher);
        // Duplicates are recorded too, so the list mirrors what the super class holds.
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            // List.remove drops only the first match, just as one call to super removes one entry.
            watchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * After this the field has no watchers from this class left, and the list is empty but kept
     * for reuse.
     */
    public void clearTextChangedListeners() {
        if (watchers == null) {
            return;
        }
        for (TextWatcher watcher : watchers) {
            // Calls super directly, so the list is not changed while it is being walked; it is
            // cleared afterwards.
            super.removeTextChangedListener(watcher);
        }
        watchers.clear();
    }
}
