/*
 * Passes the Surface of a given SurfaceView, tagged with a caller-chosen number, to the
 * DbSurfaceCallback supplied at construction; destoryVideoPlayer only drops the stored view
 * reference.
 */
package com.lanberio.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoPlayer {

    private SurfaceView    mDbSurfaceview;
    private SurfaceHolder  mHolder;
    private DbSurfaceCallback mDbSurfaceCallback;
    public VideoPlayer(DbSurfaceCallback dbCallback ){
        this.mDbSurfaceCallback = dbCallback;
    }

    public void destoryVideoPlayer(){
        if (mDbSurfaceview != null)
            mDbSurfaceview = null;
    }

    public void getsurfaceview(int num,SurfaceView surfaceView){
        this.mDbSurfaceview = surfaceView;
        mHolder = surfaceView.getHolder();

        // The surface is handed on immediately, without checking whether it is valid yet.
        mDbSurfaceCallback.getDbSurfaceview(num,mHolder.getSurface());
    }

    public interface DbSurfaceCallback{
        void getDbSurfaceview(int num, Surface surface);
    }
}
