/*
 * Shows radio stations as clickable icon rows in a RecyclerView. Each row inflates item_radio and
 * binds its image view through the holder. It then draws the station's bitmap or a default radio
 * icon, and a tap reports the row's position to the listener given at construction.
 */
package com.norvevo.app.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.R;
import com.norvevo.app.communication.data.Radio;
import com.norvevo.app.interfaces.RadioSelectedListener;
import com.norvevo.app.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.RadioViewHolder> {

    private List<Radio> radios = new ArrayList<Radio>();
    RadioSelectedListener clickListener;

    public RadioAdapter(List<Radio> radios, RadioSelectedListener clickListener) {
        this.radios = radios;
        this.clickListener = clickListener;
    }

    @Override
    public @NonNull RadioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false);
        // Each row is at least a third as wide as the parent, e.g. a parent measured at 900 px
        // gives rows of at least 300 px.
        v.setMinimumWidth(parent.getMeasuredWidth()/3);
        return new RadioViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RadioViewHolder holder, int position) {
        // The bitmap is set only when an icon is present; otherwise the row shows the layout's
        // placeholder again, so a recycled holder drops the previous station's image.
        if(!TextUtils.isEmpty(radios.get(position).getIcon())) holder.ivIcon.setImageBitmap(radios.get(position).getBitmap());
        else holder.ivIcon.setImageResource(R.drawable.ic_radio);
        // The listener gets the position captured at bind time, not the Radio object itself.
        holder.itemView.setOnClickListener(view -> clickListener.onClick(position));
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    class RadioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView ivIcon;

        public RadioViewHolder(View itemView) {
            super(itemView);
            // Binding here fills ivIcon once per holder, so onBindViewHolder only has to set its
            // image.
            ButterKnife.bind(this, itemView);
        }
    }
}
