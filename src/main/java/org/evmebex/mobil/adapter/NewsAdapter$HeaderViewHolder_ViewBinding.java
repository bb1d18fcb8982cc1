/*
 * Butter Knife binding for the header holder: the constructor finds the nested RecyclerView by id
 * and assigns it, and unbind clears it once.
 */
package org.evmebex.mobil.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class NewsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.HeaderViewHolder target;

  @UiThread
  public NewsAdapter$HeaderViewHolder_ViewBinding(NewsAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name only feeds the exception message thrown when the id is missing or the
    // view is not a RecyclerView.
    target.rvHeader = Utils.findRequiredViewAsType(source, R.id.header_reyclerV, "field 'rvHeader'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHeader = null;
  }
}
