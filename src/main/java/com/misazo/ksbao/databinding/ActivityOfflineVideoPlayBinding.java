/*
 * Abstract binding for the offline video screen. It holds the included title bar's
 * IncludeTitleTwoBinding and the AliyunVodPlayerView as final fields, which the constructor
 * assigns once from whatever the concrete subclass passes in.
 */
package com.misazo.ksbao.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.misazo.aliyunplayer.AliyunVodPlayerView;

public abstract class ActivityOfflineVideoPlayBinding extends ViewDataBinding {
  @NonNull
  public final IncludeTitleTwoBinding toolbar;

  @NonNull
  public final AliyunVodPlayerView videoPlay;

  protected ActivityOfflineVideoPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeTitleTwoBinding toolbar,
      AliyunVodPlayerView videoPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.videoPlay = videoPlay;
  }
}
