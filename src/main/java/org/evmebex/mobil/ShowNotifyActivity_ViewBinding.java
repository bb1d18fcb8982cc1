/*
 * Assigns the activity's annotated view fields from its layout and clears them again. Each lookup
 * throws when the id is missing or the view has another type. unbind sets every field to null and
 * may be called only once.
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

public class ShowNotifyActivity_ViewBinding implements Unbinder {
  private ShowNotifyActivity target;

  @UiThread
  public ShowNotifyActivity_ViewBinding(ShowNotifyActivity target) {
    // Searches the window's decor view, so setContentView must already have run; the activity
    // binds right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowNotifyActivity_ViewBinding(ShowNotifyActivity target, View source) {
    this.target = target;

    target.bt_home = Utils.findRequiredViewAsType(source, R.id.button_news_back, "field 'bt_home'", TextView.class);
    target.imgContent = Utils.findRequiredViewAsType(source, R.id.ct_image_content, "field 'imgContent'", ImageView.class);
    target.tv_title_news = Utils.findRequiredViewAsType(source, R.id.cv_tv_title_news, "field 'tv_title_news'", TextView.class);
    target.tv_dt_news = Utils.findRequiredViewAsType(source, R.id.cv_tv_date_news, "field 'tv_dt_news'", TextView.class);
    target.tv_header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'tv_header_title'", TextView.class);
    target.webViewContent = Utils.findRequiredViewAsType(source, R.id.webViewContent, "field 'webViewContent'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowNotifyActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_home = null;
    target.imgContent = null;
    target.tv_title_news = null;
    target.tv_dt_news = null;
    target.tv_header_title = null;
    target.webViewContent = null;
  }
}
