/*
 * Renders decoded video frames on a GLSurfaceView, either as three YUV planes or as one RGB
 * buffer, with the drawing program fixed at construction. A producer calls update(width, height)
 * to set the frame size, then update(y, u, v, rgb) per frame; that call copies the data into a
 * VideoBean, queues it and requests a render. onDrawFrame on the GL thread polls the queue and
 * passes frames to the program. lastVideoFrame keeps the most recent frame so it can be redrawn
 * when the queue is empty or the surface changes.
 */
package com.lanberio.opengles;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.View;

import com.lanberio.callback.OpenglSupport;
import com.lanberio.util.log.LogUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {
	private GLProgramBase prog;
	private GLSurfaceView mTargetSurface;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mScreenWidth;
    private int mScreenHeight;
    
    private ConcurrentLinkedQueue<VideoBean> byteBuffersQueue;
    /**
     * Once more than this many frames are waiting, the whole queue is dropped, not just the oldest
     * frame.
     */
    private final int MAX_STORE_FRAMES = 20;
    private VideoBean lastVideoFrame;
    /**
     * Scratch arrays reused across calls and reallocated only when a plane's limit changes, as
     * tracked by the olddatalength fields.
     */
    private byte[] yBytes;
    private byte[] uBytes;
    private byte[] vBytes;
    private byte[] rgbBytes;
    private boolean useRGB;
    
    private int olddatalength = 0;
    private int olddatalengthY = 0;
    private int olddatalengthU = 0;
    private int olddatalengthV = 0;
    
    public GLFrameRenderer(GLSurfaceView surface, DisplayMetrics dm) {
		this(surface, dm, false);    // 默认用非RGB模式
	}
    public GLFrameRenderer(GLSurfaceView surface, DisplayMetrics dm , boolean useRGBMode) {
    	mTargetSurface = surface;
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        useRGB = useRGBMode;
        byteBuffersQueue = new ConcurrentLinkedQueue<VideoBean>();
        if (!useRGB) {
        	prog = new GLProgram(0);
        }else {
        	prog = new GLprogramRGB(0);
		}
    }
    
    
    public boolean isInitSuccess() {  // 绘制之前可以先调用这个检测一下环境是否初始化成功，避免还没有来得及初始化就喂数据了
    	return prog.initScuuesss();
    }
    
    /**
     * In YUV mode only the three plane buffers are set, and in RGB mode only rgbBuffer. width and
     * height are the video size at the time the frame was queued.
     */
    public static class VideoBean {
    	public ByteBuffer yBuffer;
    	public ByteBuffer uBuffer;
    	public ByteBuffer vBuffer;
    	public ByteBuffer rgbBuffer;
    	public int width;
    	public int height;
    }

	/**
	 * Like every GLES20 call, this only takes effect on the thread that owns the GL context.
	 */
	public void setWidth_Height(int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}
    
    /**
     * 设置GLSurfaceView中要显示的视频的高和宽
     * @param width
     * @param height
     */
    public void update(int width, int height) {
    	// Ignores non-positive sizes and repeats of the current size. Queued frames are cleared
    	// because they carry the old size.
    	if (width > 0 && height > 0 &&
        		(mVideoWidth != width || mVideoHeight != height)) {
        	if (mScreenWidth > 0 && mScreenHeight > 0) {
        		prog.createBuffers();
        	}    		
        	if (width != mVideoWidth || height != mVideoHeight) {
        		mVideoWidth = width;
        		mVideoHeight = height;
        		byteBuffersQueue.clear();
        	}
    	}
    }    

    public void update(ByteBuffer y, ByteBuffer u, ByteBuffer v, ByteBuffer rgb) {
    	if (!prog.initScuuesss())  // 检测环境是否初始化
			return;
		if (mTargetSurface.getVisibility() != View.VISIBLE) // GLSurfaceView显示不出来，就没有必要做后面的一系列动作。
			return;
		if (byteBuffersQueue.size() > MAX_STORE_FRAMES) {  // 缓存的帧数超过20就要放弃这些帧了。
			byteBuffersQueue.clear();
		}
		if (!useRGB) {
			// get copies as many bytes as the array holds, starting at the buffer's position. Each
			// plane must therefore arrive with remaining equal to its limit, or the read throws.
			// The read also advances the source buffer's position.
			if( yBytes == null || olddatalengthY != y.limit() ){
				olddatalengthY = y.limit() ;
				yBytes = new byte[y.limit()];
			}
			if (uBytes == null || olddatalengthU != u.limit() ) {
				olddatalengthU = u.limit() ;
				uBytes = new byte[u.limit()];
			}
			if (vBytes == null || olddatalengthV != v.limit() ) {
				olddatalengthV = v.limit() ;
				vBytes = new byte[v.limit()];
			}
			y.get(yBytes);
			u.get(uBytes);
			v.get(vBytes);
			
			// Clones because the scratch arrays are overwritten by the next call while this frame
			// may still be waiting in the queue.
			ByteBuffer yBuffer = ByteBuffer.wrap(yBytes.clone());
			ByteBuffer uBuffer = ByteBuffer.wrap(uBytes.clone());
			ByteBuffer vBuffer = ByteBuffer.wrap(vBytes.clone());
			VideoBean videoBean = new VideoBean();
			videoBean.yBuffer = yBuffer;
			videoBean.uBuffer = uBuffer;
			videoBean.vBuffer = vBuffer;
			// Stays 0 until update(width, height) has set a size.
			videoBean.height = mVideoHeight;
			videoBean.width = mVideoWidth;
			boolean newAddResule = byteBuffersQueue.offer(videoBean);  // 放进去失败的还是不要显示
			if (newAddResule) { 
				mTargetSurface.requestRender();
			}else {
				return;
			}
		}else {
			if( rgbBytes == null || olddatalength != rgb.limit() ){
				olddatalength = rgb.limit() ;
				rgbBytes = new byte[rgb.limit()];
			}
			rgb.get(rgbBytes);
			ByteBuffer rgBuffer = ByteBuffer.wrap(rgbBytes.clone());
			VideoBean videoBean = new VideoBean();
			videoBean.rgbBuffer = rgBuffer;
			videoBean.height = mVideoHeight;
			videoBean.width = mVideoWidth;
			boolean newAddResule = byteBuffersQueue.offer(videoBean);  // 放进去失败的还是不要显示
			if (newAddResule) { 
				mTargetSurface.requestRender();
			}else {
				return;
			}
		}
    }

    
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	LogUtils.d("TYPE_REMOTE_VIDEO : ", "GLFrameRenderer :: onSurfaceCreated");
    	// A new surface means a new GL context, so stale frames are dropped and the program is
    	// released and rebuilt before any draw.
    	release();
    	prog.release();
    	prog.buildProgram();
    	LogUtils.d("TYPE_REMOTE_VIDEO : ", "GLFrameRenderer :: buildProgram done");
    }
    
    private void drawFrame(VideoBean videoBean) {
    	GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    	// The clear runs first, so a missing frame, or an RGB bean without a Y plane, leaves a
    	// black screen.
    	if (videoBean == null || videoBean.yBuffer == null) {   // 没有数据可供显示
    		return;
    	}
    	if (prog != null) {
    		prog.buildTextures(videoBean.yBuffer, videoBean.uBuffer, videoBean.vBuffer, videoBean.width, videoBean.height);
    		prog.drawFrame();
    	}
    }
    
    @Override
    public synchronized void onDrawFrame(GL10 gl) {
    	// RGB模式只取队列头的一帧绘制；非RGB模式依次绘制队列中的帧，没有新帧时重绘上一帧
    	if (useRGB) {
    		VideoBean videoBean = byteBuffersQueue.poll();
    		if (videoBean != null) {
    			lastVideoFrame = videoBean;
    		}else {
    			videoBean = lastVideoFrame;
			}
    		if (videoBean == null || videoBean.rgbBuffer == null) {
				return;
			}
    		// Rewinds because the same bean may be drawn again as lastVideoFrame.
    		videoBean.rgbBuffer.position(0);
    		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    		prog.buildTextures(videoBean.rgbBuffer, videoBean.width, videoBean.height);
    		prog.drawFrame();
		}else {
			if (byteBuffersQueue != null && byteBuffersQueue.size() > 0) {   // 多帧提交，依次绘制
				// The bound is re-read after every poll, so with 4 queued frames the loop draws 2
				// and leaves 2 for later calls.
				for (int i = 0; i < byteBuffersQueue.size() ; i++) {
					VideoBean videoBean = byteBuffersQueue.poll();
					if (videoBean != null) {
						lastVideoFrame = videoBean; // 记下最近取出的一帧
					}else {
						videoBean = lastVideoFrame;
					}
					drawFrame(videoBean);			
				}
			}else { // 没有数据，使用上一次绘制的数据来显示
				VideoBean videoBean = lastVideoFrame;
				drawFrame(videoBean);
			}					
		}
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    	LogUtils.d("TYPE_REMOTE_VIDEO : ", "GLFrameRenderer :: onSurfaceChanged: width: " + width + ",height : " + height);
    	renderLastFrame(width, height);
    }
    
    /**
     * If a frame has already been shown, the surface is resumed and a new render is requested so
     * the frame reappears at the new size. The viewport is set either way.
     */
    private void renderLastFrame(int width, int height) {
        if ((lastVideoFrame != null)) {        
            if (null != mTargetSurface) {
                mTargetSurface.onResume();
            }
            if (null != mTargetSurface) {
                mTargetSurface.requestRender();
            }
        }
        GLES20.glViewport(0, 0, width, height);
    }
    
    /**
     * Keeps the program and the scratch arrays; onSurfaceCreated uses this to drop queued and last
     * frames.
     */
    public void release() {
        if (byteBuffersQueue != null) {
        	byteBuffersQueue.clear();
        }
        if (lastVideoFrame != null) {
        	lastVideoFrame = null;
        }
    }
    
    public void releaseFinal(){
    	if (byteBuffersQueue != null) {
    		byteBuffersQueue.clear();
        	// With the queue null, later update calls throw, so this ends the renderer's use.
        	byteBuffersQueue = null;
		}
    	if (rgbBytes != null) {
    		rgbBytes = null;
		}
        if (lastVideoFrame != null) {
        	lastVideoFrame = null;
        }
    	if (prog != null) {
        	prog.release();
		}
    }


	public void setOpenglSupport(OpenglSupport openglSupport) {
		prog.setOpenglSupport(openglSupport);
	}

}
