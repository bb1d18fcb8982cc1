/*
 * Butter Knife binding that wires the loading footer's progress bar, retry button, error text and
 * error layout from the footer layout, then nulls them on unbind. The lookups run inside
 * ButterKnife.bind, so NewsAdapter.LoadingViewHolder can set click listeners on mRetryBtn and
 * mErrorLayout right after that call returns.
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class NewsAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.LoadingViewHolder target;

  @UiThread
  public NewsAdapter$LoadingViewHolder_ViewBinding(NewsAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loadmore_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mRetryBtn = Utils.findRequiredViewAsType(source, R.id.loadmore_retry, "field 'mRetryBtn'", ImageButton.class);
    target.mErrorTxt = Utils.findRequiredViewAsType(source, R.id.loadmore_errortxt, "field 'mErrorTxt'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.loadmore_errorlayout, "field 'mErrorLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.LoadingViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind throw rather than null the fields
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRetryBtn = null;
    target.mErrorTxt = null;
    target.mErrorLayout = null;
  }
}
