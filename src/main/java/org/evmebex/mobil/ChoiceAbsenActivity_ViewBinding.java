/*
 * Fills the four view fields of ChoiceAbsenActivity (header text, back button and the two choice
 * images) from a view tree, and sets them back to null on unbind. Every lookup is required, so
 * binding fails if any id is missing from the layout.
 */
package org.evmebex.mobil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChoiceAbsenActivity_ViewBinding implements Unbinder {
  private ChoiceAbsenActivity target;

  @UiThread
  public ChoiceAbsenActivity_ViewBinding(ChoiceAbsenActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceAbsenActivity_ViewBinding(ChoiceAbsenActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView; the quoted name appears in the
    // error.
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'tv_header'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.btnWFH = Utils.findRequiredViewAsType(source, R.id.btnTapWfh, "field 'btnWFH'", ImageView.class);
    target.btnWFO = Utils.findRequiredViewAsType(source, R.id.btnTapWfo, "field 'btnWFO'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceAbsenActivity target = this.target;
    // Only one unbind is allowed; the target is nulled first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_header = null;
    target.btnBack = null;
    target.btnWFH = null;
    target.btnWFO = null;
  }
}
