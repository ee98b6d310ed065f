/*
 * Base for autocomplete dropdown adapters whose rows come from a subclass's findStation rather
 * than from ArrayAdapter's own storage. The Filter calls findStation in performFiltering, which
 * Android runs on a worker thread. publishResults then swaps the result into resultList, which
 * getCount and getItem read.
 */
package com.norvevo.app.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.norvevo.app.communication.data.Item;

import java.util.List;

abstract public class BaseAutoCompleteAdapter extends ArrayAdapter<Item> implements Filterable {

    /**
     * Stays null until the first non-empty filter result; until then the count is 0 and every item
     * is null.
     */
    protected List<Item> resultList;

    public BaseAutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        // Overriding count and item makes the adapter ignore ArrayAdapter's internal list, which
        // stays empty because the constructor passes none.
        return (resultList == null)
                ? 0
                : resultList.size();
    }

    @Override
    public Item getItem(int position) {
        return (resultList == null)
                ? null
                : resultList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves count at 0, so the dropdown is invalidated.
                if (constraint != null) {
                    List<Item> stations = findStation(constraint.toString());

                    filterResults.values = stations;
                    // findStation can return null, for example when no departure has been chosen,
                    // and then the count stays 0.
                    if (stations != null) filterResults.count = stations.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          Filter.FilterResults results) {
                if (results != null && results.count > 0) {
                    // The cast holds because performFiltering only ever stores a List<Item> in
                    // values.
                    resultList = (List<Item>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Find stations whose names start with the given string
     *
     * @param filterString the string for searching
     * @return list of matching stations
     */
    abstract protected List<Item> findStation(String filterString);
}
