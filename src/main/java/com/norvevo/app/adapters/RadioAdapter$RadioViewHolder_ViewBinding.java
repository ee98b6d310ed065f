/*
 * Looks up the ivImage view in a radio row and stores it in the holder's ivIcon field; unbind
 * later clears that field and drops the holder reference.
 */
package com.norvevo.app.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class RadioAdapter$RadioViewHolder_ViewBinding implements Unbinder {
  private RadioAdapter.RadioViewHolder target;

  @UiThread
  public RadioAdapter$RadioViewHolder_ViewBinding(RadioAdapter.RadioViewHolder target, View source) {
    this.target = target;

    // The required lookup throws if the row layout lacks ivImage or the view there is not an
    // ImageView.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    RadioAdapter.RadioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;

    this.target = null;
  }
}
