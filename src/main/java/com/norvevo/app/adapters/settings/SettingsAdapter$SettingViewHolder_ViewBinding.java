/*
 * Fills a SettingViewHolder's icon and text fields from a settings row by id and nulls them on
 * unbind. The $ in the class name matches the nested holder's binary name, which is how
 * ButterKnife.bind finds this class.
 */
package com.norvevo.app.adapters.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class SettingsAdapter$SettingViewHolder_ViewBinding implements Unbinder {
  private SettingsAdapter.SettingViewHolder target;

  @UiThread
  public SettingsAdapter$SettingViewHolder_ViewBinding(SettingsAdapter.SettingViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    SettingsAdapter.SettingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above and
    // throws.
    this.target = null;

    target.ivIcon = null;
    target.tvText = null;
  }
}
