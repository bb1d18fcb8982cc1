/*
 * Butter Knife binding that fills the four view fields of a news card holder from its inflated
 * layout and clears them again. Each lookup throws if the layout lacks the id or the view has
 * another type, so a layout mismatch fails when the holder is created rather than on first use.
 * unbind may run once per binding.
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

public class NewsAdapter$CardNewsListViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.CardNewsListViewHolder target;

  @UiThread
  public NewsAdapter$CardNewsListViewHolder_ViewBinding(NewsAdapter.CardNewsListViewHolder target,
      View source) {
    // The holder is kept so that unbind can later clear the same fields it filled here.
    this.target = target;

    target.txtSource = Utils.findRequiredViewAsType(source, R.id.cv_tv_source_news, "field 'txtSource'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.cv_tv_title_news, "field 'txtTitle'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.cv_tv_date_news, "field 'txtDate'", TextView.class);
    target.ImgFeature = Utils.findRequiredViewAsType(source, R.id.cv_img_news, "field 'ImgFeature'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.CardNewsListViewHolder target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSource = null;
    target.txtTitle = null;
    target.txtDate = null;
    target.ImgFeature = null;
  }
}
