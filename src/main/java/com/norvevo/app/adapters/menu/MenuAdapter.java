/*
 * Shows menu entries in a RecyclerView and switches every row between a linear and a grid layout.
 * Each row's taps go to one shared listener through MenuViewHolder.
 */
package com.norvevo.app.adapters.menu;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvevo.app.R;
import com.norvevo.app.communication.data.MenuItemData;
import com.norvevo.app.interfaces.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
    private List<MenuItemData> list = new ArrayList<>();
    private final MenuItemClickListener menuItemClickListener;
    Activity activity;
    private boolean isLinear;

    public MenuAdapter(List<MenuItemData> list, MenuItemClickListener menuItemClickListener, Activity activity) {
       // The adapter keeps the caller's list itself rather than a copy, so later changes to that
       // list show only after a notify call.
       this.list = list;
        this.menuItemClickListener = menuItemClickListener;
        this.activity = activity;
    }

    @Override
    @NonNull
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, so it is inflated as it stands.
        // The RecyclerView attaches the row itself, which is why attachToRoot is false.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new MenuViewHolder(view, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        holder.onBind(list.get(position), menuItemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type. isLinear starts false, so rows use the grid layout until
        // setLinear(true) is called.
        return isLinear ? R.layout.item_menu_linear : R.layout.item_menu_grid;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setLinear(boolean linear) {
        isLinear = linear;
        // The view type of every row changes here, so all rows are rebound with holders of the new
        // layout.
        notifyDataSetChanged();
    }
}
