/*
 * Declares the binding for the item_video_info_list_two layout. It holds a FrameLayout, two
 * ImageViews and a CheckBox, passed once by the subclass constructor, plus one bindable AbaseBean
 * that the subclass applies in setItemData. Static inflate and bind overloads fill in the default
 * component and finish in inflateInternal or bind with this layout's id.
 */
package com.misazo.ksbao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.misazo.ksbao.R;
import com.misazo.ksbao.entity.AbaseBean;

public abstract class ItemVideoInfoListTwoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout videoInfoListFl;

  @NonNull
  public final ImageView videoInfoListIvIc;

  @NonNull
  public final ImageView videoInfoListIvState;

  @NonNull
  public final CheckBox videoInfoListRbSelect;

  /**
   * Read by the subclass when binding; getItemData returns this field directly.
   */
  @Bindable
  public AbaseBean mItemData;

  /**
   * _localFieldCount is the number of observable values the subclass watches; the view arguments
   * are stored as they are.
   */
  public ItemVideoInfoListTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout videoInfoListFl, ImageView videoInfoListIvIc, ImageView videoInfoListIvState,
      CheckBox videoInfoListRbSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoInfoListFl = videoInfoListFl;
    this.videoInfoListIvIc = videoInfoListIvIc;
    this.videoInfoListIvState = videoInfoListIvState;
    this.videoInfoListRbSelect = videoInfoListRbSelect;
  }

  public abstract void setItemData(@Nullable AbaseBean itemData);

  @Nullable
  public AbaseBean getItemData() {
    return mItemData;
  }

  @NonNull
  public static ItemVideoInfoListTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; the parent and whether to attach come from the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVideoInfoListTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVideoInfoListTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVideoInfoListTwoBinding>inflateInternal(inflater, R.layout.item_video_info_list_two, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemVideoInfoListTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes this layout's id along with the caller's parent, attach flag and component.
    return ViewDataBinding.<ItemVideoInfoListTwoBinding>inflateInternal(inflater, R.layout.item_video_info_list_two, root, attachToRoot, component);
  }

  public static ItemVideoInfoListTwoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoInfoListTwoBinding bind(@NonNull View view, @Nullable Object component) {
    // Meant for a view already inflated from item_video_info_list_two; the result is cast to this
    // type.
    return (ItemVideoInfoListTwoBinding)bind(component, view, R.layout.item_video_info_list_two);
  }
}
