/*
 * Binds the four TextViews of an EarlyAdapter card holder by id when the holder is built and
 * clears them in unbind(). The class is final and its unbind() carries no @CallSuper, unlike the
 * other row bindings.
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public final class EarlyAdapter$CardEarlyViewHolder_ViewBinding implements Unbinder {
  private EarlyAdapter.CardEarlyViewHolder target;

  @UiThread
  public EarlyAdapter$CardEarlyViewHolder_ViewBinding(EarlyAdapter.CardEarlyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is absent or the view
    // is not a TextView.
    target.txtNo = Utils.findRequiredViewAsType(source, R.id.txt_no, "field 'txtNo'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name_pegawai, "field 'txtName'", TextView.class);
    target.txtNip = Utils.findRequiredViewAsType(source, R.id.txt_nip, "field 'txtNip'", TextView.class);
    target.txtHour = Utils.findRequiredViewAsType(source, R.id.txtHour, "field 'txtHour'", TextView.class);
  }

  @Override
  public void unbind() {
    EarlyAdapter.CardEarlyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the binding as spent, so unbinding again throws.
    this.target = null;

    target.txtNo = null;
    target.txtName = null;
    target.txtNip = null;
    target.txtHour = null;
  }
}
