/*
 * Connects the view fields of TapAbsenActivity to views by id and clears them again in unbind, in
 * the same way and with the same fifteen ids, field names and types as the StatusAbsenActivity
 * binding. TapAbsenActivity therefore needs fields with these names, reachable from this package
 * and of these view types, and its layout must contain every id. The one-argument constructor
 * searches the activity's decor view, the two-argument one any root view, and a missing or
 * mistyped view throws with the quoted field name.
 */
package org.evmebex.mobil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TapAbsenActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private TapAbsenActivity target;

  @UiThread
  public TapAbsenActivity_ViewBinding(TapAbsenActivity target) {
    // Valid only after the activity has set its content view, because the search starts at the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TapAbsenActivity_ViewBinding(TapAbsenActivity target, View source) {
    this.target = target;

    // Each lookup must agree with the activity's field type, or the cast check throws at binding
    // time.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title_absen, "field 'txtTitle'", TextView.class);
    target.mPogressAbsen = Utils.findRequiredViewAsType(source, R.id.pogress_absen, "field 'mPogressAbsen'", ProgressBar.class);
    target.mImgStatus = Utils.findRequiredViewAsType(source, R.id.img_status_absen, "field 'mImgStatus'", ImageView.class);
    target.txtStatusAbsen = Utils.findRequiredViewAsType(source, R.id.txt_status_absen, "field 'txtStatusAbsen'", TextView.class);
    target.txtAbsenHour = Utils.findRequiredViewAsType(source, R.id.txt_absen_hour, "field 'txtAbsenHour'", TextView.class);
    target.txtNoteAbsen = Utils.findRequiredViewAsType(source, R.id.txt_note_absen, "field 'txtNoteAbsen'", TextView.class);
    target.txtTotalHour = Utils.findRequiredViewAsType(source, R.id.txt_hour_absen, "field 'txtTotalHour'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.txtInfoAbsen = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfoAbsen'", TextView.class);
    target.txtAbsenHour2 = Utils.findRequiredViewAsType(source, R.id.txt_absen_hour_2, "field 'txtAbsenHour2'", TextView.class);
    target.lyHour1 = Utils.findRequiredViewAsType(source, R.id.layout_hour_1, "field 'lyHour1'", LinearLayout.class);
    target.lyHour2 = Utils.findRequiredViewAsType(source, R.id.layout_hour_2, "field 'lyHour2'", LinearLayout.class);
    target.textUpdateLcation = Utils.findRequiredViewAsType(source, R.id.txt_location_update, "field 'textUpdateLcation'", TextView.class);
    target.lblMasuk = Utils.findRequiredViewAsType(source, R.id.in_masuk, "field 'lblMasuk'", TextView.class);
    target.lblPulang = Utils.findRequiredViewAsType(source, R.id.in_pulang, "field 'lblPulang'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TapAbsenActivity target = this.target;
    // Calling unbind twice fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the fields below are cleared through the local copy and
    // any later call sees null.
    this.target = null;

    // Nulls the same fields that the constructor set, so none of the views stay reachable from the
    // activity.
    target.txtTitle = null;
    target.mPogressAbsen = null;
    target.mImgStatus = null;
    target.txtStatusAbsen = null;
    target.txtAbsenHour = null;
    target.txtNoteAbsen = null;
    target.txtTotalHour = null;
    target.btnBack = null;
    target.txtInfoAbsen = null;
    target.txtAbsenHour2 = null;
    target.lyHour1 = null;
    target.lyHour2 = null;
    target.textUpdateLcation = null;
    target.lblMasuk = null;
    target.lblPulang = null;
  }
}
