/*
 * Connects an AbsenHistoryViewHolder to its history card layout. The constructor finds the three
 * text views and the three plain views that form the top line, middle marker and bottom line, and
 * unbind() clears them again. ButterKnife.bind reaches this class through its name, so renaming
 * either class breaks the lookup.
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class HistoryAdapter$AbsenHistoryViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.AbsenHistoryViewHolder target;

  @UiThread
  public HistoryAdapter$AbsenHistoryViewHolder_ViewBinding(HistoryAdapter.AbsenHistoryViewHolder target,
      View source) {
    this.target = target;

    target.TxtAbsenTipe = Utils.findRequiredViewAsType(source, R.id.txt_absen_tipe, "field 'TxtAbsenTipe'", TextView.class);
    target.TxtTapBy = Utils.findRequiredViewAsType(source, R.id.txt_source, "field 'TxtTapBy'", TextView.class);
    target.txtTapHour = Utils.findRequiredViewAsType(source, R.id.txt_hour, "field 'txtTapHour'", TextView.class);
    // These three are typed as plain View, so only their presence is checked, not their type.
    target.lineTop = Utils.findRequiredView(source, R.id.item_line_top, "field 'lineTop'");
    target.itemMidle = Utils.findRequiredView(source, R.id.item_midle, "field 'itemMidle'");
    target.lineBottom = Utils.findRequiredView(source, R.id.item_line_bottom, "field 'lineBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.AbsenHistoryViewHolder target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TxtAbsenTipe = null;
    target.TxtTapBy = null;
    target.txtTapHour = null;
    target.lineTop = null;
    target.itemMidle = null;
    target.lineBottom = null;
  }
}
