/*
 * Fills one menu row from a MenuItemData: its name, its icon, an optional text tag and an optional
 * icon tag. Row taps go to the listener as the item's menu id, and on the radio entry the icon tag
 * also sends a stop intent to MusicService.
 */
package com.norvevo.app.adapters.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.R;
import com.norvevo.app.communication.data.MenuItemData;
import com.norvevo.app.interfaces.MenuItemClickListener;
import com.norvevo.app.radio_service.MusicService;

    public class MenuViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.tvName)
    TextView tvName;
	@BindView(R.id.ivIcon)
    ImageView ivIcon;
	@BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.ivTag)
    ImageView ivTag;

	Activity activity;

    public MenuViewHolder(View itemView, Activity activity) {

	    super(itemView);
	    this.activity = activity;
	    // This fills the @BindView fields from itemView; they stay null until this call.
	    ButterKnife.bind(this, itemView);
    }

    public void onBind(final MenuItemData item, final MenuItemClickListener listener) {

	    tvName.setText(item.getName());
	    ivIcon.setImageResource(item.getIcon());
	    setIconTag(item);
	    setTextTag(item);

	    // The listener gets the item's MenuItemId value, not the adapter position.
	    itemView.setOnClickListener(view -> listener.onClick(item.getMenuItemId()));

    }

	private void setTextTag(MenuItemData item) {
		// isEmpty is true for null as well as "", so either one hides the tag.
		if (TextUtils.isEmpty(item.getTagText())) {
			tvTag.setVisibility(View.GONE);
		} else {
			tvTag.setVisibility(View.VISIBLE);
			tvTag.setText(item.getTagText());
		}
	}

	private void setIconTag(final MenuItemData menuItem) {

		if (menuItem.isShouldShowTag()) {
			ivTag.setVisibility(View.VISIBLE);
			ivTag.setImageResource(menuItem.getTagIcon());
			// Only the radio entry's tag reacts to taps; every other item with a tag shows it with
			// no action.
			if(menuItem.getMenuItemId() == MenuItemId.MENU_ID_RADIO)
			{
				// Tapping the radio tag stops the foreground music service
				ivTag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent stopIntent = new Intent(activity, MusicService.class);
						stopIntent.setAction("com.marothiatechs.foregroundservice.action.stopforeground");
						MusicService.IS_SERVICE_RUNNING = false;
						MusicService.setCallbacks(null);
						activity.startService(stopIntent);
						// Clearing the flag on the item keeps the tag hidden when this row is
						// bound again.
						menuItem.setShouldShowTag(false);
						ivTag.setVisibility(View.GONE);

					}
				});
			}
			else
			{
				// Holders are reused, so without this a row that earlier showed the radio item
				// would keep its stop listener.
				ivTag.setOnClickListener(null);
			}

		} else {
			ivTag.setVisibility(View.GONE);
		}
	}
}
