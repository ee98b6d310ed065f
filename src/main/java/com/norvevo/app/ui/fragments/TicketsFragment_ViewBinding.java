/*
 * Connects TicketsFragment to its layout: each field is filled with the view found under its id,
 * and the share button's clicks are sent to share(). A required view that is missing from the
 * layout causes an exception, so layout ids and fields must match. unbind reverses the wiring: it
 * clears each field, removes the click listener and refuses a second call.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class TicketsFragment_ViewBinding implements Unbinder {
  private TicketsFragment target;

  private View ibShareView;

  @UiThread
  public TicketsFragment_ViewBinding(final TicketsFragment target, View source) {
    this.target = target;

    target.tvNoTickets = Utils.findRequiredViewAsType(source, R.id.tvNoTickets, "field 'tvNoTickets'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
    View view;
    // The button is looked up once and kept both as the typed field and as a plain View, so unbind
    // can remove its listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.ibShare, "field 'ibShare' and method 'share'");
    target.ibShare = Utils.castView(view, R.id.ibShare, "field 'ibShare'", ImageButton.class);
    ibShareView = view;
    // The debouncing listener drops rapid repeat clicks, which keeps one tap from starting several
    // shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.share();
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvCurrentItem = Utils.findRequiredViewAsType(source, R.id.tvCurrentItem, "field 'tvCurrentItem'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.ticketGroup = Utils.findRequiredViewAsType(source, R.id.ticket_group, "field 'ticketGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketsFragment target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of writing
    // null into a fragment that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoTickets = null;
    target.viewPager = null;
    target.seekBar = null;
    target.ibShare = null;
    target.tvDate = null;
    target.tvCurrentItem = null;
    target.tvCount = null;
    target.ticketGroup = null;

    ibShareView.setOnClickListener(null);
    ibShareView = null;
  }
}
