/*
 * Connects seventeen view fields of HomeFragment to views found by id in the source layout, and
 * unbind sets the same seventeen fields back to null.
 */
package org.evmebex.mobil.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind knows which fragment to clear; unbind nulls it before clearing the fields,
   * so a second call throws IllegalStateException.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type; the quoted
    // field text names the field in that error.
    target.recyclerViewIn = Utils.findRequiredViewAsType(source, R.id.list_in, "field 'recyclerViewIn'", RecyclerView.class);
    target.recyclerViewOut = Utils.findRequiredViewAsType(source, R.id.list_out, "field 'recyclerViewOut'", RecyclerView.class);
    // btnIn and btnOut are bound as ImageView, so the btntapIn and btntapOut views must be
    // ImageViews or subclasses of it for the binding to succeed.
    target.btnIn = Utils.findRequiredViewAsType(source, R.id.btntapIn, "field 'btnIn'", ImageView.class);
    target.btnOut = Utils.findRequiredViewAsType(source, R.id.btntapOut, "field 'btnOut'", ImageView.class);
    target.txtNama = Utils.findRequiredViewAsType(source, R.id.txt_name_pegawai, "field 'txtNama'", TextView.class);
    target.txtWelcome = Utils.findRequiredViewAsType(source, R.id.txt_welcome_message, "field 'txtWelcome'", TextView.class);
    target.txtNip = Utils.findRequiredViewAsType(source, R.id.txt_nip, "field 'txtNip'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtHour = Utils.findRequiredViewAsType(source, R.id.txt_hour, "field 'txtHour'", TextView.class);
    target.txtLocationName = Utils.findRequiredViewAsType(source, R.id.txt_location_name, "field 'txtLocationName'", TextView.class);
    target.lblAbsenMasuk = Utils.findRequiredViewAsType(source, R.id.lbl_absen_masuk, "field 'lblAbsenMasuk'", TextView.class);
    target.txtAbsenMasuk = Utils.findRequiredViewAsType(source, R.id.text_absen_masuk, "field 'txtAbsenMasuk'", TextView.class);
    target.lblAbsenPulang = Utils.findRequiredViewAsType(source, R.id.lbl_absen_pulang, "field 'lblAbsenPulang'", TextView.class);
    target.txtAbsenPulang = Utils.findRequiredViewAsType(source, R.id.text_absen_pulang, "field 'txtAbsenPulang'", TextView.class);
    target.recyclerInfo = Utils.findRequiredViewAsType(source, R.id.news_recycler, "field 'recyclerInfo'", RecyclerView.class);
    // button_notif, by contrast, must be a Button.
    target.button_notif = Utils.findRequiredViewAsType(source, R.id.button_notif, "field 'button_notif'", Button.class);
    target.txtNotifCount = Utils.findRequiredViewAsType(source, R.id.badge_notif_count, "field 'txtNotifCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to the bound views, so any later use of these
    // fields sees null.
    target.recyclerViewIn = null;
    target.recyclerViewOut = null;
    target.btnIn = null;
    target.btnOut = null;
    target.txtNama = null;
    target.txtWelcome = null;
    target.txtNip = null;
    target.txtDate = null;
    target.txtHour = null;
    target.txtLocationName = null;
    target.lblAbsenMasuk = null;
    target.txtAbsenMasuk = null;
    target.lblAbsenPulang = null;
    target.txtAbsenPulang = null;
    target.recyclerInfo = null;
    target.button_notif = null;
    target.txtNotifCount = null;
  }
}
