/*
 * Binds each HistoryTrip of the list to a row that shows its departure name, destination name and
 * formatted date, reusing rows the list hands back.
 */
package com.norvevo.app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvevo.app.R;
import com.norvevo.app.communication.data.HistoryTrip;

import java.util.List;

/**
 * Rows of the trip history: departure, destination and sale date of each trip.
 */
public class HistoryAdapter extends ArrayAdapter<HistoryTrip> {

    /**
     * Layout id given at construction and inflated for every new row; it must contain tvFrom, tvTo
     * and tvDate.
     */
    private final int resource;

    public HistoryAdapter(@NonNull Context context, int resource, @NonNull List<HistoryTrip> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View v = convertView;
        // A null convertView means there is no recycled row to reuse, so one is inflated;
        // otherwise the old row is refilled.
        if (v == null) {
            // attachToRoot is false because the list itself adds the returned row to parent.
            v = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }

        HistoryTrip trip = getItem(position);
        ((TextView) v.findViewById(R.id.tvFrom)).setText(trip.getDepartureName());
        ((TextView) v.findViewById(R.id.tvTo)).setText(trip.getDestinationName());
        ((TextView) v.findViewById(R.id.tvDate)).setText(trip.getFormattedDate());

        return v;
    }
}
