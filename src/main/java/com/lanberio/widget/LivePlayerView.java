/*
 * Live-class player view that tells its LivePlayer about orientation changes and passes that
 * player to the inherited native drawing view as its client callback.
 */
package com.lanberio.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.lanberio.player.LivePlayer;
import com.lanberio.player.base.BasePlayer;
import com.lanberio.player.base.BasePlayerView;

public class LivePlayerView extends BasePlayerView {

    private LivePlayer mLivePlayer;

    public LivePlayerView(Context context) {
        this(context, null);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // Changes are ignored until setPlayer has run. Only landscape sends true; portrait and
        // undefined orientations both send false.
        if (mLivePlayer == null) return;
        int newOrientation = newConfig.orientation;

        if(newOrientation == Configuration.ORIENTATION_LANDSCAPE){
            mLivePlayer.isLand(true);
        }else {
            mLivePlayer.isLand(false);
        }
    }

    @Override
    public void setPlayer(BasePlayer player) {
        // Any player that is not a LivePlayer throws ClassCastException here.
        this.mLivePlayer = (LivePlayer) player;
        // The callback is attached only if the inherited native view exists when setPlayer runs.
        if(mValsafenNativeViewNew!=null){
            mValsafenNativeViewNew.setClientCallback(mLivePlayer);
        }
    }
}
