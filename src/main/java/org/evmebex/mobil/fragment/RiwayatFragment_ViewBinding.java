/*
 * Connects RiwayatFragment's two record lists and its calendar to the views with the matching ids,
 * and unbind sets them back to null. Each lookup uses findRequiredViewAsType, which fails when the
 * view is missing or has another type. Once unbind has run, target is null and a second unbind
 * throws.
 */
package org.evmebex.mobil.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class RiwayatFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private RiwayatFragment target;

  @UiThread
  public RiwayatFragment_ViewBinding(RiwayatFragment target, View source) {
    this.target = target;

    // Each quoted string names the field for the error raised when that lookup fails.
    target.recyclerViewIn = Utils.findRequiredViewAsType(source, R.id.list_in, "field 'recyclerViewIn'", RecyclerView.class);
    target.recyclerViewOut = Utils.findRequiredViewAsType(source, R.id.list_out, "field 'recyclerViewOut'", RecyclerView.class);
    target.calendarFilter = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarFilter'", CalendarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiwayatFragment target = this.target;
    // Makes unbind one-shot: the second call throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewIn = null;
    target.recyclerViewOut = null;
    target.calendarFilter = null;
  }
}
