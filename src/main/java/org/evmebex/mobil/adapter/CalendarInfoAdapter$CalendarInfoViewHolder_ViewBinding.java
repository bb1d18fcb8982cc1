/*
 * Looks up the single TextView of a CalendarInfoAdapter row by id when the holder is built and
 * clears it on unbind(). A missing or wrongly typed view throws IllegalStateException, and so does
 * a second unbind().
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class CalendarInfoAdapter$CalendarInfoViewHolder_ViewBinding implements Unbinder {
  private CalendarInfoAdapter.CalendarInfoViewHolder target;

  @UiThread
  public CalendarInfoAdapter$CalendarInfoViewHolder_ViewBinding(
      CalendarInfoAdapter.CalendarInfoViewHolder target, View source) {
    this.target = target;

    target.TxtInfo = Utils.findRequiredViewAsType(source, R.id.calendar_info, "field 'TxtInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarInfoAdapter.CalendarInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes the check above catch repeated calls.
    this.target = null;

    target.TxtInfo = null;
  }
}
