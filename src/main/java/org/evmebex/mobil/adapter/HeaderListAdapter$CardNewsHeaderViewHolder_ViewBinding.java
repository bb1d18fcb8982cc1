/*
 * Wires a CardNewsHeaderViewHolder to its card layout. The constructor looks up the source, title,
 * date and image views by resource ID and stores them in the holder's fields, and unbind() clears
 * them again. ButterKnife.bind in the holder finds this class by its name, so the class name and
 * the constructor signature must stay as they are.
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class HeaderListAdapter$CardNewsHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind() sets it to null so that a second unbind call can be detected.
   */
  private HeaderListAdapter.CardNewsHeaderViewHolder target;

  @UiThread
  public HeaderListAdapter$CardNewsHeaderViewHolder_ViewBinding(
      HeaderListAdapter.CardNewsHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from the layout or the view has another type, and
    // the quoted text names the field in that message.
    target.txtSource = Utils.findRequiredViewAsType(source, R.id.cv_tv_source_news, "field 'txtSource'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.cv_tv_title_news, "field 'txtTitle'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.cv_tv_date_news, "field 'txtDate'", TextView.class);
    target.ImgFeature = Utils.findRequiredViewAsType(source, R.id.cv_img_news, "field 'ImgFeature'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before nulling the field lets the holder's fields still be cleared after
    // the binding is marked as spent.
    HeaderListAdapter.CardNewsHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSource = null;
    target.txtTitle = null;
    target.txtDate = null;
    target.ImgFeature = null;
  }
}
