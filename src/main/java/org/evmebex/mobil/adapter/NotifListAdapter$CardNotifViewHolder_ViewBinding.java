/*
 * Butter Knife binding for a notification card: the constructor finds the type label, title and
 * date TextViews by id and stores them in the holder, and unbind clears them. Unlike the other
 * bindings shown, the class is final and unbind carries no CallSuper mark, since no subclass can
 * override it.
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public final class NotifListAdapter$CardNotifViewHolder_ViewBinding implements Unbinder {
  private NotifListAdapter.CardNotifViewHolder target;

  @UiThread
  public NotifListAdapter$CardNotifViewHolder_ViewBinding(NotifListAdapter.CardNotifViewHolder target,
      View source) {
    this.target = target;

    target.txtSourceTipe = Utils.findRequiredViewAsType(source, R.id.cv_tv_source_tipe, "field 'txtSourceTipe'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.cv_tv_title_news, "field 'txtTitle'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.cv_tv_date_news, "field 'txtDate'", TextView.class);
  }

  @Override
  public void unbind() {
    NotifListAdapter.CardNotifViewHolder target = this.target;
    // unbind runs at most once; the next call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSourceTipe = null;
    target.txtTitle = null;
    target.txtDate = null;
  }
}
