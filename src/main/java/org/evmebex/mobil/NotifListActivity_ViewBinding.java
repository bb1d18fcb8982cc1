/*
 * Binds NotifListActivity's nine view fields to its layout by resource id and clears them on
 * unbind. ButterKnife.bind in the activity finds this class by name and uses the single-argument
 * constructor.
 */
package org.evmebex.mobil;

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

public class NotifListActivity_ViewBinding implements Unbinder {
  private NotifListActivity target;

  @UiThread
  public NotifListActivity_ViewBinding(NotifListActivity target) {
    // Searches the whole window's decor view, so the ids can sit anywhere in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifListActivity_ViewBinding(NotifListActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. The field label is only
    // used in the error raised when a required view is absent.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.content_pogress_fragment, "field 'progressBar'", ProgressBar.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'btnRetry'", Button.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.error_txt_cause, "field 'txtError'", TextView.class);
    target.laySwipe = Utils.findRequiredViewAsType(source, R.id.swipeContainerNotif, "field 'laySwipe'", SwipeRefreshLayout.class);
    target.txtNorecord = Utils.findRequiredViewAsType(source, R.id.no_record_text, "field 'txtNorecord'", TextView.class);
    target.layOutNorecord = Utils.findRequiredViewAsType(source, R.id.no_record_layout, "field 'layOutNorecord'", RelativeLayout.class);
    // The back button uses the same id as in NewsDetailActivity's layout, and each binding looks
    // it up in its own activity's views.
    target.bt_home = Utils.findRequiredViewAsType(source, R.id.button_news_back, "field 'bt_home'", TextView.class);
    target.recyclerViewList = Utils.findRequiredViewAsType(source, R.id.recycler_list_notif, "field 'recyclerViewList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifListActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are set to null, so after unbind any use of them in the activity fails.
    target.progressBar = null;
    target.errorLayout = null;
    target.btnRetry = null;
    target.txtError = null;
    target.laySwipe = null;
    target.txtNorecord = null;
    target.layOutNorecord = null;
    target.bt_home = null;
    target.recyclerViewList = null;
  }
}
