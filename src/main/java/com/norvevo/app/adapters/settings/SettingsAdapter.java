/*
 * Lists settings entries in a RecyclerView with a single row layout, showing each entry's text and
 * icon. Taps go to a MenuSettingsClickListener with the entry's id.
 */
package com.norvevo.app.adapters.settings;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.R;
import com.norvevo.app.interfaces.MenuSettingsClickListener;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingViewHolder> {

    private List<SettingItem> list = new ArrayList<>();

    MenuSettingsClickListener clickListener;

    public SettingsAdapter(List<SettingItem> list, MenuSettingsClickListener clickListener) {
       // The caller's list replaces the empty list from the field initializer and is kept as is.
       this.list = list;
        this.clickListener = clickListener;
    }

    @Override
    @NonNull
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is no getItemViewType override, so every row shares item_setting and any pooled
        // holder fits any position.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
        return new SettingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {

        holder.tvText.setText(list.get(position).getText());
        holder.ivIcon.setImageResource(list.get(position).getIcon());

        // The listener receives the entry's own id from getMenuItemId, such as a MenuSettingId
        // value, not its position.
        holder.itemView.setOnClickListener(view -> clickListener.onClick(list.get(position).getMenuItemId()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SettingViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.ivIcon)
        ImageView ivIcon;

        @BindView(R.id.tvText)
        TextView  tvText;
        public SettingViewHolder(View v) {
            super(v);
            // ButterKnife fills ivIcon and tvText from v through
            // SettingsAdapter$SettingViewHolder_ViewBinding.
            ButterKnife.bind(this, v);
        }
    }
}
