/*
 * Abstract binding for the video info list screen. It exposes its RecyclerView, the included title
 * bar binding and the delete TextView as final fields, which the concrete subclass supplies once
 * through the constructor.
 */
package com.misazo.ksbao.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityVideoInfoListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final IncludeTitleTwoBinding toolbar;

  @NonNull
  public final TextView videoInfoListTvDelete;

  protected ActivityVideoInfoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView,
      IncludeTitleTwoBinding toolbar,
      TextView videoInfoListTvDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.videoInfoListTvDelete = videoInfoListTvDelete;
  }
}
