/*
 * Connects a passenger row's view fields to the widgets in an inflated row. The constructor looks
 * up each widget by resource id and assigns it into the holder, and unbind later clears those same
 * fields. The binding keeps the holder as its target between the two calls, and unbind may run
 * only once.
 */
package com.norvevo.app.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;
import com.norvevo.app.ui.widgets.DateEditText;
import com.norvevo.app.ui.widgets.HandleTextWatcherEditText;

public class NewPassengerAdapter$PassengerViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the view holder between construction and unbind; null afterwards marks the bindings as
   * cleared.
   */
  private NewPassengerAdapter.PassengerViewHolder target;

  /**
   * Each required lookup fails with an error naming the field if the id is missing from source or
   * the view has another type, so the layout must contain every one of these widgets.
   */
  @UiThread
  public NewPassengerAdapter$PassengerViewHolder_ViewBinding(NewPassengerAdapter.PassengerViewHolder target,
      View source) {
    this.target = target;

    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", HandleTextWatcherEditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", HandleTextWatcherEditText.class);
    target.etMiddleName = Utils.findRequiredViewAsType(source, R.id.etMiddleName, "field 'etMiddleName'", HandleTextWatcherEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", HandleTextWatcherEditText.class);
    target.spGender = Utils.findRequiredViewAsType(source, R.id.spGender, "field 'spGender'", Spinner.class);
    target.etSeries = Utils.findRequiredViewAsType(source, R.id.etSeries, "field 'etSeries'", HandleTextWatcherEditText.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", HandleTextWatcherEditText.class);
    target.spDocType = Utils.findRequiredViewAsType(source, R.id.spDocType, "field 'spDocType'", Spinner.class);
    target.spCitizenship = Utils.findRequiredViewAsType(source, R.id.spCitizenship, "field 'spCitizenship'", Spinner.class);
    // The radio group field is filled from the view with id rbLuggage, the same id the holder's
    // annotation names.
    target.rgLuggage = Utils.findRequiredViewAsType(source, R.id.rbLuggage, "field 'rgLuggage'", RadioGroup.class);
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.etBirthday, "field 'etBirthday'", DateEditText.class);
    target.etIssueDate = Utils.findRequiredViewAsType(source, R.id.etIssueDate, "field 'etIssueDate'", DateEditText.class);
    // etEmail is the one optional lookup: it is left null when the layout has no such view, and
    // the adapter checks for that before using it.
    target.etEmail = Utils.findOptionalViewAsType(source, R.id.etEmail, "field 'etEmail'", HandleTextWatcherEditText.class);
    target.groupAdd = Utils.findRequiredViewAsType(source, R.id.groupBtnAdd, "field 'groupAdd'", Group.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.swAdd, "field 'switchView'", SwitchCompat.class);
    target.allView = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'allView'", ConstraintLayout.class);
    target.groupLuggage = Utils.findRequiredViewAsType(source, R.id.groupLuggage, "field 'groupLuggage'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPassengerAdapter.PassengerViewHolder target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset to null here, so the holder no longer
    // refers to the row's views.
    target.etFirstName = null;
    target.etLastName = null;
    target.etMiddleName = null;
    target.etPhone = null;
    target.spGender = null;
    target.etSeries = null;
    target.etNumber = null;
    target.spDocType = null;
    target.spCitizenship = null;
    target.rgLuggage = null;
    target.etBirthday = null;
    target.etIssueDate = null;
    target.etEmail = null;
    target.groupAdd = null;
    target.btnAdd = null;
    target.switchView = null;
    target.allView = null;
    target.groupLuggage = null;
  }
}
