/*
 * Declares the binding for the item_video_info_list layout. It holds four view references,
 * supplied once by the subclass constructor: an icon, a select CheckBox and two TextViews. It also
 * holds one bindable AbaseBean that the subclass applies in setItemData. Static inflate and bind
 * overloads resolve the default component and end in inflateInternal or bind with this layout's
 * id.
 */
package com.misazo.ksbao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.misazo.ksbao.R;
import com.misazo.ksbao.entity.AbaseBean;

public abstract class ItemVideoInfoListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView videoInfoListIvIc;

  @NonNull
  public final CheckBox videoInfoListRbSelect;

  @NonNull
  public final TextView videoInfoListTvName;

  @NonNull
  public final TextView videoInfoListTvSize;

  /**
   * Shared with the subclass, which reads it while binding and writes CheckBox changes into its
   * isSelect.
   */
  @Bindable
  public AbaseBean mItemData;

  /**
   * _localFieldCount is how many observable values the subclass tracks; the concrete class passes
   * 2.
   */
  public ItemVideoInfoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView videoInfoListIvIc, CheckBox videoInfoListRbSelect, TextView videoInfoListTvName,
      TextView videoInfoListTvSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoInfoListIvIc = videoInfoListIvIc;
    this.videoInfoListRbSelect = videoInfoListRbSelect;
    this.videoInfoListTvName = videoInfoListTvName;
    this.videoInfoListTvSize = videoInfoListTvSize;
  }

  public abstract void setItemData(@Nullable AbaseBean itemData);

  @Nullable
  public AbaseBean getItemData() {
    return mItemData;
  }

  @NonNull
  public static ItemVideoInfoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; the caller decides the parent and whether to attach.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVideoInfoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVideoInfoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent and not attached.
    return ViewDataBinding.<ItemVideoInfoListBinding>inflateInternal(inflater, R.layout.item_video_info_list, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemVideoInfoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attach flag go straight to inflateInternal together with the component.
    return ViewDataBinding.<ItemVideoInfoListBinding>inflateInternal(inflater, R.layout.item_video_info_list, root, attachToRoot, component);
  }

  public static ItemVideoInfoListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoInfoListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view from item_video_info_list rather than inflating a new one.
    return (ItemVideoInfoListBinding)bind(component, view, R.layout.item_video_info_list);
  }
}
