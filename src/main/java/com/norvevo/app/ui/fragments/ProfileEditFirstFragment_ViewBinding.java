/*
 * Links the views in ProfileEditFirstFragment's layout to its annotated fields and sends clicks on
 * btnNext to saveChanges. The constructor fills every field from the source view, and unbind later
 * sets them back to null and detaches the click listener. Each lookup is a required one, so the
 * layout must contain every listed id with a matching view type, or binding fails at once.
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

public class ProfileEditFirstFragment_ViewBinding implements Unbinder {
  private ProfileEditFirstFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View btnNextView;

  @UiThread
  public ProfileEditFirstFragment_ViewBinding(final ProfileEditFirstFragment target, View source) {
    this.target = target;

    View view;
    // The view with id imageView2 becomes the fragment's ivDisclaimer.
    target.ivDisclaimer = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'ivDisclaimer'", ImageView.class);
    target.tvDisclaimer = Utils.findRequiredViewAsType(source, R.id.tvDisclaimer, "field 'tvDisclaimer'", TextView.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    target.etMiddleName = Utils.findRequiredViewAsType(source, R.id.etMiddleName, "field 'etMiddleName'", EditText.class);
    target.spGender = Utils.findRequiredViewAsType(source, R.id.spGender, "field 'spGender'", AppCompatSpinner.class);
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.etBirthday, "field 'etBirthday'", DateEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'saveChanges'");
    btnNextView = view;
    // The debouncing listener ignores a second click that arrives before it re-enables itself, so
    // a quick double tap calls saveChanges only once.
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
    ProfileEditFirstFragment target = this.target;
    // Calling unbind a second time throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are, so any later unbind call is caught by the check
    // above.
    this.target = null;

    target.ivDisclaimer = null;
    target.tvDisclaimer = null;
    target.etLastName = null;
    target.etFirstName = null;
    target.etMiddleName = null;
    target.spGender = null;
    target.etBirthday = null;
    target.etPhone = null;

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // button.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
