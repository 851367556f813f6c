/*
 * Player view for offline playback that adds a pre-class slide and a root background setter to
 * BasePlayerView.
 */
package com.lanberio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanberio.player.base.BasePlayerView;

public class OfflinePlayerView extends BasePlayerView {


    public OfflinePlayerView(Context context) {
        this(context, null);
    }

    public OfflinePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 设置开课之前的ppt
     */
    public void setBeforePpt(String beforeClassUrl, int beforeClassImageId) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the drawable id.
        // Otherwise the URL is loaded into the native view's page layer.
        if (!TextUtils.isEmpty(beforeClassUrl)) {
            mValsafenNativeViewNew.getPPTView().loadFromInternet(beforeClassUrl);
        } else {
            mValsafenNativeViewNew.getPPTView().setBackgroundResource((beforeClassImageId));
        }
    }

    @Override
    public void setPlayerBackground(int background) {
        RelativeLayout rootLayout = mRootlayout;
        // The background is skipped while the inherited mRootlayout is null.
        if(rootLayout!=null)
            rootLayout.setBackgroundResource(background);
    }
}
