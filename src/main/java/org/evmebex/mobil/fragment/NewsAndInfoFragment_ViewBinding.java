/*
 * Fills the tab bar and pager fields of a NewsAndInfoFragment from a root view and clears them on
 * unbind.
 */
package org.evmebex.mobil.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.R;

public class NewsAndInfoFragment_ViewBinding implements Unbinder {
  private NewsAndInfoFragment target;

  @UiThread
  public NewsAndInfoFragment_ViewBinding(NewsAndInfoFragment target, View source) {
    this.target = target;

    // Both views must exist under source with these ids and types, or the lookup raises an error.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.container_info_news, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAndInfoFragment target = this.target;
    // Unbinding twice throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
  }
}
