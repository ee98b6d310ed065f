/*
 * Shows City objects in a list, replacing the text ArrayAdapter would derive with each city's
 * name.
 */
package com.norvevo.app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvevo.app.communication.data.City;

import java.util.List;

public class CityAdapter extends ArrayAdapter<City> {

    public CityAdapter(@NonNull Context context, int resource, @NonNull List<City> collection) {
        super(context, resource, collection);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        City item = getItem(position);
        // The row layout given as resource must contain a TextView with id android.R.id.text1 for
        // this lookup to find it.
        TextView tv = v.findViewById(android.R.id.text1);

        tv.setText(item.getName());

        return v;
    }
}
