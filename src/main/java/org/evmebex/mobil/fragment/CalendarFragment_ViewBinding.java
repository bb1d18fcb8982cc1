/*
 * Connects CalendarFragment's four annotated view fields to the views of its layout and clears
 * them again in unbind. The constructor fills each field by its id, and
 * Utils.findRequiredViewAsType throws if a view is missing or has another type, naming the quoted
 * field in the message. unbind works only once: a second call throws IllegalStateException because
 * target is already null.
 */
package org.evmebex.mobil.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  @UiThread
  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    target.recyclerViewIn = Utils.findRequiredViewAsType(source, R.id.list_in, "field 'recyclerViewIn'", RecyclerView.class);
    target.recyclerViewOut = Utils.findRequiredViewAsType(source, R.id.list_out, "field 'recyclerViewOut'", RecyclerView.class);
    target.dateChoosen = Utils.findRequiredViewAsType(source, R.id.selectedDate, "field 'dateChoosen'", TextView.class);
    target.recyclerCalendarInfo = Utils.findRequiredViewAsType(source, R.id.list_calendar_info, "field 'recyclerCalendarInfo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewIn = null;
    target.recyclerViewOut = null;
    target.dateChoosen = null;
    target.recyclerCalendarInfo = null;
  }
}
