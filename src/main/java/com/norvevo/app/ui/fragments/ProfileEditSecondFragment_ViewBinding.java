/*
 * Links the views in ProfileEditSecondFragment's layout to its annotated fields and sends clicks
 * on btnSave to saveChanges. The constructor fills every field from the source view, and unbind
 * sets them back to null and detaches the click listener. Each lookup is a required one, so a
 * missing id or a wrong view type makes binding fail at once.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;
import com.norvevo.app.ui.widgets.DateEditText;

public class ProfileEditSecondFragment_ViewBinding implements Unbinder {
  private ProfileEditSecondFragment target;

  /**
   * Kept so that unbind can detach the click listener from the save button.
   */
  private View btnSaveView;

  @UiThread
  public ProfileEditSecondFragment_ViewBinding(final ProfileEditSecondFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvDisclaimer = Utils.findRequiredViewAsType(source, R.id.tvDisclaimer, "field 'tvDisclaimer'", TextView.class);
    target.spDocType = Utils.findRequiredViewAsType(source, R.id.spDocType, "field 'spDocType'", AppCompatSpinner.class);
    target.etSeries = Utils.findRequiredViewAsType(source, R.id.etSeries, "field 'etSeries'", EditText.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", EditText.class);
    target.etIssueDate = Utils.findRequiredViewAsType(source, R.id.etIssueDate, "field 'etIssueDate'", DateEditText.class);
    target.spCitizenship = Utils.findRequiredViewAsType(source, R.id.spCitizenship, "field 'spCitizenship'", AppCompatSpinner.class);
    // The view with id imageView2 becomes the fragment's ivDisclaimer.
    target.ivDisclaimer = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'ivDisclaimer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'saveChanges'");
    btnSaveView = view;
    // The debouncing listener ignores a second click that arrives before it re-enables itself, so
    // a double tap starts a single save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.saveChanges();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileEditSecondFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above catches any later call.
    this.target = null;

    target.tvDisclaimer = null;
    target.spDocType = null;
    target.etSeries = null;
    target.etNumber = null;
    target.etIssueDate = null;
    target.spCitizenship = null;
    target.ivDisclaimer = null;

    // Removing the listener drops the button's reference to the fragment.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
