/*
 * Fills the navigation bar, pager and header progress bar fields of EvmebexActivity from a view
 * tree, and sets them back to null on unbind. The pager lookup needs the view to be a
 * LockableViewPager, not just any ViewPager.
 */
package org.evmebex.mobil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.evmebex.mobil.helper.LockableViewPager;

public class EvmebexActivity_ViewBinding implements Unbinder {
  private EvmebexActivity target;

  @UiThread
  public EvmebexActivity_ViewBinding(EvmebexActivity target) {
    // Searches from the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvmebexActivity_ViewBinding(EvmebexActivity target, View source) {
    this.target = target;

    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    // Throws if the view with this id is not a LockableViewPager; the quoted field name is part of
    // the error.
    target.viewPagerMain = Utils.findRequiredViewAsType(source, R.id.container_main, "field 'viewPagerMain'", LockableViewPager.class);
    target.headerPogress = Utils.findRequiredViewAsType(source, R.id.header_prosess_bar, "field 'headerPogress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvmebexActivity target = this.target;
    // The target is nulled before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation = null;
    target.viewPagerMain = null;
    target.headerPogress = null;
  }
}
