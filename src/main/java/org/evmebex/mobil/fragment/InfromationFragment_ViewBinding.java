/*
 * Fills the view fields of an InfromationFragment from a root view and clears them again on
 * unbind.
 */
package org.evmebex.mobil.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

/**
 * Keeps the fragment whose fields it filled, so that unbind can clear those same fields.
 */
public class InfromationFragment_ViewBinding implements Unbinder {
  private InfromationFragment target;

  @UiThread
  public InfromationFragment_ViewBinding(InfromationFragment target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the given class. The quoted text names
    // the field in the error raised if the view is absent or of another type.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeContainerNews, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerViewNews = Utils.findRequiredViewAsType(source, R.id.recycler_list_news, "field 'recyclerViewNews'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.content_pogress_fragment, "field 'progressBar'", ProgressBar.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'btnRetry'", Button.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.error_txt_cause, "field 'txtError'", TextView.class);
    target.txtNorecord = Utils.findRequiredViewAsType(source, R.id.no_record_text, "field 'txtNorecord'", TextView.class);
    target.layOutNorecord = Utils.findRequiredViewAsType(source, R.id.no_record_layout, "field 'layOutNorecord'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfromationFragment target = this.target;
    // A second unbind finds no target and throws, so the bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later call fails at the check
    // above.
    this.target = null;

    target.swipeRefresh = null;
    target.recyclerViewNews = null;
    target.progressBar = null;
    target.errorLayout = null;
    target.btnRetry = null;
    target.txtError = null;
    target.txtNorecord = null;
    target.layOutNorecord = null;
  }
}
