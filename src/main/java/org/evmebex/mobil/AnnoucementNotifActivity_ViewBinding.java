/*
 * Fills the webViewContent and bt_close fields of AnnoucementNotifActivity from a view tree, and
 * sets both back to null on unbind. It uses the same lookup-then-clear pattern as the other
 * binding classes in this package.
 */
package org.evmebex.mobil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AnnoucementNotifActivity_ViewBinding implements Unbinder {
  private AnnoucementNotifActivity target;

  @UiThread
  public AnnoucementNotifActivity_ViewBinding(AnnoucementNotifActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnoucementNotifActivity_ViewBinding(AnnoucementNotifActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the found view is not a WebView.
    target.webViewContent = Utils.findRequiredViewAsType(source, R.id.webViewContent, "field 'webViewContent'", WebView.class);
    target.bt_close = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'bt_close'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnoucementNotifActivity target = this.target;
    // The target is nulled before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewContent = null;
    target.bt_close = null;
  }
}
