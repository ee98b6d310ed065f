/*
 * Array adapter for spinners that keeps a hint string as the last element and hides it from the
 * list of choices.
 */
package com.norvevo.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class SpinnerHintAdapter extends ArrayAdapter<String> {

    public SpinnerHintAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    public SpinnerHintAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    // The last item serves as a hint and is not counted.
    @Override
    public int getCount() {
        // With four strings the spinner reports three items, so the fourth, the hint, is never
        // offered as a row.
        return super.getCount() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        if (position == getCount()) {
        }

        return v;
    }
}
