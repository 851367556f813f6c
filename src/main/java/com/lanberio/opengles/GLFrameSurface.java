/*
 * A GLSurfaceView subclass that holds a GLFrameRenderer reference and a RenderInfo describing the
 * stream shown in it. setOpenGLRender only stores the reference and does not call setRenderer, so
 * the renderer must be attached to the view separately.
 */
package com.lanberio.opengles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * GL surface for rendering video frames
 */

public class GLFrameSurface extends GLSurfaceView {
    
    private GLFrameRenderer mRender = null;
    
    public GLFrameSurface(Context context) {
        super(context);
    }
    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setOpenGLRender(GLFrameRenderer render) {
        mRender = render;
    }
    public GLFrameRenderer getOpenGLRender() {
        return mRender;
    }

	public static class RenderInfo {
		/**
		 * width and height stay -1 until their setters run, so -1 means not yet known.
		 */
		public int width  = -1;
		public int height = -1;
		public int renderHandle;
		public String uid;
		public int roleType;

		public void setWidth(int width) {
			this.width = width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public RenderInfo(int renderHandle,String uid,int roleType){
			this.renderHandle = renderHandle;
			this.uid = uid;
			this.roleType = roleType;
		}
	}

	private RenderInfo renderInfo = null;
	public void setRenderInfo(RenderInfo renderInfo) {
		this.renderInfo = renderInfo;
	}

	public RenderInfo getRenderInfo() {
		return renderInfo;
	}

}
