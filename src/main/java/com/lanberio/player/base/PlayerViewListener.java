/*
 * Calls a player view answers: loading and scrolling PPT slide images, placeholder slides, drawing
 * lines and text, clearing drawings, and giving a SurfaceView; BasePlayerView implements it.
 */
package com.lanberio.player.base;

import android.view.SurfaceView;

import com.lanberio.bean.DrawTextBean;

import java.util.ArrayList;

public interface PlayerViewListener {
    void refreshPPT(String url, int page,boolean isInitPPt);

    void pptScroll(double scrollPostion);

    void presentationDrawLine(ArrayList points, int color);

    void presentationDrawText(DrawTextBean mDrawTextBean);

    void presentationClean();

    SurfaceView getDbSurfaceview();

    void setBeforePpt(int session, int page);
}
