/*
 * Ties the five view fields of an AbsenInAdapter row holder to the row's views: the constructor
 * looks each one up by id in source, and unbind() drops the references. ButterKnife.bind finds
 * this class by the holder's binary name plus _ViewBinding.
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class AbsenInAdapter$AbsenInViewHolder_ViewBinding implements Unbinder {
  private AbsenInAdapter.AbsenInViewHolder target;

  @UiThread
  public AbsenInAdapter$AbsenInViewHolder_ViewBinding(AbsenInAdapter.AbsenInViewHolder target,
      View source) {
    this.target = target;

    // Throws an IllegalStateException if the id is missing or the view is not a TextView; the
    // quoted field name appears in that message.
    target.TxtTapBy = Utils.findRequiredViewAsType(source, R.id.txt_source, "field 'TxtTapBy'", TextView.class);
    target.txtTapHour = Utils.findRequiredViewAsType(source, R.id.txt_hour, "field 'txtTapHour'", TextView.class);
    target.lineTop = Utils.findRequiredView(source, R.id.item_line_top, "field 'lineTop'");
    target.itemMidle = Utils.findRequiredView(source, R.id.item_midle, "field 'itemMidle'");
    target.lineBottom = Utils.findRequiredView(source, R.id.item_line_bottom, "field 'lineBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsenInAdapter.AbsenInViewHolder target = this.target;
    // Unbinding twice throws here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TxtTapBy = null;
    target.txtTapHour = null;
    target.lineTop = null;
    target.itemMidle = null;
    target.lineBottom = null;
  }
}
