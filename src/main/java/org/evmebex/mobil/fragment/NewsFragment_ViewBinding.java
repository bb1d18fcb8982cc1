/*
 * Connects NewsFragment's eight view fields to the views with the matching ids in the given
 * layout, and unbind sets them back to null. Each lookup uses findRequiredViewAsType, which fails
 * when the view is missing or has another type. Once unbind has run, target is null and a second
 * unbind throws.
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

public class NewsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    // Each quoted string names the field for the error raised when that lookup fails.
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
    NewsFragment target = this.target;
    // Makes unbind one-shot: the second call throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
