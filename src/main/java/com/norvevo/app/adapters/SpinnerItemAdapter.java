/*
 * Spinner adapter over Item objects whose first item acts as a placeholder: in the closed spinner
 * its name is shown as hint text with the real text cleared.
 */
package com.norvevo.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvevo.app.communication.data.Item;

import java.util.List;

public class SpinnerItemAdapter extends ArrayAdapter<Item> {


    public SpinnerItemAdapter(Context context, int resource, List<Item> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Only getView is overridden, so the drop-down rows still show item 0's text normally.
        if (position == 0) {
            ((TextView)v.findViewById(android.R.id.text1)).setText("");
            ((TextView)v.findViewById(android.R.id.text1)).setHint(getItem(0).getName());
        }

        return v;
    }
}
