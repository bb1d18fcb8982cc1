/*
 * Binds NewsDetailActivity's view fields to the views in its layout by resource id, and clears
 * them again on unbind. ButterKnife.bind in the activity locates this class by name and calls the
 * single-argument constructor.
 */
package org.evmebex.mobil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. The quoted field name only
    // labels the error ButterKnife raises when a required view is missing.
    target.bt_home = Utils.findRequiredViewAsType(source, R.id.button_news_back, "field 'bt_home'", TextView.class);
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'tv_header'", TextView.class);
    target.imgContent = Utils.findRequiredViewAsType(source, R.id.ct_image_content, "field 'imgContent'", ImageView.class);
    target.tv_title_news = Utils.findRequiredViewAsType(source, R.id.cv_tv_title_news, "field 'tv_title_news'", TextView.class);
    target.tv_source_news = Utils.findRequiredViewAsType(source, R.id.cv_tv_source_news, "field 'tv_source_news'", TextView.class);
    target.tv_dt_news = Utils.findRequiredViewAsType(source, R.id.cv_tv_date_news, "field 'tv_dt_news'", TextView.class);
    target.webViewContent = Utils.findRequiredViewAsType(source, R.id.webViewContent, "field 'webViewContent'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even if the activity object lives on.
    target.bt_home = null;
    target.tv_header = null;
    target.imgContent = null;
    target.tv_title_news = null;
    target.tv_source_news = null;
    target.tv_dt_news = null;
    target.webViewContent = null;
  }
}
