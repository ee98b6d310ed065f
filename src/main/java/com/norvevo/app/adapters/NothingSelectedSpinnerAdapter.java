package com.norvevo.app.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter and puts a "nothing chosen" row in front of its items: position 0 shows
 * nothingLayout and its item is null, position n shows the wrapped item n - 1. Callers therefore
 * select 0 for "none" and read a null selected item as "nothing chosen".
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

    /**
     * Number of rows placed before the wrapped items: wrapped item n sits at position n + EXTRA.
     */
    protected static final int EXTRA = 1;

    protected SpinnerAdapter adapter;
    protected Context context;
    protected int nothingLayout;
    protected LayoutInflater layoutInflater;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingLayout, Context context) {
        this.adapter = spinnerAdapter;
        this.context = context;
        this.nothingLayout = nothingLayout;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Views are never passed on for reuse: the placeholder row and the wrapped rows come from
     * different layouts.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return layoutInflater.inflate(nothingLayout, parent, false);
        }
        return adapter.getView(position - EXTRA, null, parent);
    }

    /**
     * The placeholder gets an empty row in the drop-down, so it cannot be picked there.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return new View(context);
        }
        return adapter.getDropDownView(position - EXTRA, null, parent);
    }

    @Override
    public int getCount() {
        return adapter.getCount() + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    /**
     * One view type is enough because getView and getDropDownView never reuse convertView, so rows
     * from different layouts never get mixed.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The placeholder gets id -1 (0 - EXTRA). Wrapped rows keep their own ids.
        return position >= EXTRA ? adapter.getItemId(position - EXTRA) : position - EXTRA;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    /**
     * The placeholder is not counted: a wrapped adapter with no items reports empty even though
     * getCount() is 1.
     */
    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    /**
     * Observers are registered on the wrapped adapter, so its data changes refresh the spinner as
     * well.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    /**
     * False because position 0 is disabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }
}
