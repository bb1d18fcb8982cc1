/*
 * Binds AbsenOutAdapter's row holder to its views in the same way as the AbsenIn binding: each
 * field is looked up by id when the holder is built and cleared again by unbind().
 * ButterKnife.bind locates the class through the holder's binary name with _ViewBinding appended.
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class AbsenOutAdapter$AbsenOutViewHolder_ViewBinding implements Unbinder {
  private AbsenOutAdapter.AbsenOutViewHolder target;

  @UiThread
  public AbsenOutAdapter$AbsenOutViewHolder_ViewBinding(AbsenOutAdapter.AbsenOutViewHolder target,
      View source) {
    this.target = target;

    // This is a required lookup: a missing id, or a view that is not a TextView, throws an
    // IllegalStateException naming the field.
    target.TxtTapBy = Utils.findRequiredViewAsType(source, R.id.txt_source, "field 'TxtTapBy'", TextView.class);
    target.txtTapHour = Utils.findRequiredViewAsType(source, R.id.txt_hour, "field 'txtTapHour'", TextView.class);
    target.lineTop = Utils.findRequiredView(source, R.id.item_line_top, "field 'lineTop'");
    target.itemMidle = Utils.findRequiredView(source, R.id.item_midle, "field 'itemMidle'");
    target.lineBottom = Utils.findRequiredView(source, R.id.item_line_bottom, "field 'lineBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsenOutAdapter.AbsenOutViewHolder target = this.target;
    // target doubles as the bound flag; once it is cleared, further unbind() calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TxtTapBy = null;
    target.txtTapHour = null;
    target.lineTop = null;
    target.itemMidle = null;
    target.lineBottom = null;
  }
}
