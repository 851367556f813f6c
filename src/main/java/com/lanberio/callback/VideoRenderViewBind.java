/*
 * Returns a GLFrameSurface bound to a uid and a video size, which can then be shown or hidden.
 */
package com.lanberio.callback;

import com.lanberio.opengles.GLFrameSurface;

public interface VideoRenderViewBind {
    GLFrameSurface bindVideoView(String uid,int videoW,int videoH);
    void hideBindVideo(GLFrameSurface videoView);
    void showBindVideo(GLFrameSurface videoView);
}
