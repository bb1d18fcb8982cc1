/*
 * Binds a CardLateViewHolder to its list row by finding the number, name, nip and hour text views
 * by ID and storing them in the holder; unbind() sets them back to null. ButterKnife.bind finds
 * this class by its name. Unlike the other two bindings, this class is final and its unbind() has
 * no @CallSuper.
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public final class LateAdapter$CardLateViewHolder_ViewBinding implements Unbinder {
  private LateAdapter.CardLateViewHolder target;

  @UiThread
  public LateAdapter$CardLateViewHolder_ViewBinding(LateAdapter.CardLateViewHolder target,
      View source) {
    this.target = target;

    target.txtNo = Utils.findRequiredViewAsType(source, R.id.txt_no, "field 'txtNo'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name_pegawai, "field 'txtName'", TextView.class);
    target.txtNip = Utils.findRequiredViewAsType(source, R.id.txt_nip, "field 'txtNip'", TextView.class);
    target.txtHour = Utils.findRequiredViewAsType(source, R.id.txtHour, "field 'txtHour'", TextView.class);
  }

  @Override
  public void unbind() {
    LateAdapter.CardLateViewHolder target = this.target;
    // unbind can be used only once; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNo = null;
    target.txtName = null;
    target.txtNip = null;
    target.txtHour = null;
  }
}
