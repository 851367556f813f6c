/*
 * Holds typed references to the list layout's views: the RecyclerView and the included title bar,
 * whose own binding is nested here. The constructor only stores them, and a subclass does the view
 * lookup.
 */
package com.misazo.ksbao.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityCurrencyListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final IncludeTitleTwoBinding toolbar;

  protected ActivityCurrencyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView,
      IncludeTitleTwoBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
