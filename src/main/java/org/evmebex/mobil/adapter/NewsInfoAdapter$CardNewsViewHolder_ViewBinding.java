/*
 * Butter Knife binding that assigns the info card's single TextView from R.id.txt_info when a
 * holder is created and nulls it on unbind; a missing or mistyped view throws during binding, and
 * a second unbind throws IllegalStateException.
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class NewsInfoAdapter$CardNewsViewHolder_ViewBinding implements Unbinder {
  private NewsInfoAdapter.CardNewsViewHolder target;

  @UiThread
  public NewsInfoAdapter$CardNewsViewHolder_ViewBinding(NewsInfoAdapter.CardNewsViewHolder target,
      View source) {
    this.target = target;

    target.txtInfoMessage = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfoMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsInfoAdapter.CardNewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInfoMessage = null;
  }
}
