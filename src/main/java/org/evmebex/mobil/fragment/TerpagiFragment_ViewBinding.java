/*
 * Assigns TerpagiFragment's six @BindView fields from the given view and nulls them on unbind. The
 * constructor runs from ButterKnife.bind in onCreateView. findRequiredViewAsType reports the
 * quoted field name when an id is missing or the view has an unexpected type.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class TerpagiFragment_ViewBinding implements Unbinder {
  private TerpagiFragment target;

  @UiThread
  public TerpagiFragment_ViewBinding(TerpagiFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.content_pogress_fragment, "field 'progressBar'", ProgressBar.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'btnRetry'", Button.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.error_txt_cause, "field 'txtError'", TextView.class);
    target.laySwipe = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'laySwipe'", SwipeRefreshLayout.class);
    target.recyclerViewList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerViewList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TerpagiFragment target = this.target;
    // target is nulled before the fields are cleared. A second unbind therefore finds null and
    // throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.errorLayout = null;
    target.btnRetry = null;
    target.txtError = null;
    target.laySwipe = null;
    target.recyclerViewList = null;
  }
}
