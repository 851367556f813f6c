/*
 * Declares the binding for the item_video_catalog layout, holding one bindable VideoBaseBean that
 * a subclass applies in setItemData. Its static inflate and bind overloads all end in the two
 * component-taking forms, which pass the layout id on to ViewDataBinding.
 */
package com.misazo.ksbao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.misazo.ksbao.R;
import com.misazo.ksbao.entity.VideoBaseBean;

public abstract class ItemVideoCatalogBinding extends ViewDataBinding {
  /**
   * Read by the concrete binding when it runs its bindings; getItemData returns this field
   * directly.
   */
  @Bindable
  public VideoBaseBean mItemData;

  public ItemVideoCatalogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItemData(@Nullable VideoBaseBean itemData);

  @Nullable
  public VideoBaseBean getItemData() {
    return mItemData;
  }

  @NonNull
  public static ItemVideoCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVideoCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVideoCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned view is not added to any parent.
    return ViewDataBinding.<ItemVideoCatalogBinding>inflateInternal(inflater, R.layout.item_video_catalog, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemVideoCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVideoCatalogBinding>inflateInternal(inflater, R.layout.item_video_catalog, root, attachToRoot, component);
  }

  public static ItemVideoCatalogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoCatalogBinding bind(@NonNull View view, @Nullable Object component) {
    // Meant for a view already inflated from item_video_catalog; the result of the superclass bind
    // is cast to this type.
    return (ItemVideoCatalogBinding)bind(component, view, R.layout.item_video_catalog);
  }
}
