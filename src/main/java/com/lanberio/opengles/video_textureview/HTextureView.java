/*
 * Shows video frames on a TextureView in software: the renderer turns each frame into a Bitmap and
 * draws it, scaled to the view, through lockCanvas. updateWidth_Height must set the frame size
 * first; while there is no bitmap every frame is dropped. The renderer's monitor guards the
 * bitmap, so release, which clears the bitmap and paints black, never overlaps a frame being
 * drawn. In live mode a frame that arrives during a draw is skipped instead of waiting.
 */
package com.lanberio.opengles.video_textureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;

import java.nio.ByteBuffer;

/**
 * 用 TextureView 显示视频：渲染器把每帧（YUV420P 三个平面，或 RGBA 帧）转成位图画到视图上。
 */
public class HTextureView extends TextureView {
    /**
     * One renderer per view; its lock is also taken by release.
     */
    private final VideoRenderer renderer = new VideoRenderer();
    /**
     * Read by the frame thread outside any lock, hence volatile.
     */
    private volatile boolean live;

    public HTextureView(Context context) {
        super(context);
    }

    public HTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRenderer getRenderer() {
        return renderer;
    }

    /** A live stream drops a frame that comes while the last one is still being drawn; a playback draws each. */
    public void setLive(boolean live) {
        this.live = live;
    }

    /** Forgets the frame size and clears the view. */
    public void release() {
        synchronized (renderer) {
            // With bitmap cleared, addVideoByte drops frames until updateWidth_Height is called
            // again, which then makes a new bitmap even for the same size.
            renderer.bitmap = null;
            // The canvas is locked only when the surface exists; with no surface there is nothing
            // to clear.
            Canvas canvas = isAvailable() ? lockCanvas() : null;
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * An inner class, so it reaches the view's surface and the live flag.
     */
    public class VideoRenderer {
        private Bitmap bitmap;
        private int[] pixels;
        /**
         * Set while a frame is drawn and read outside the lock, so a live frame can see it and
         * leave without blocking.
         */
        private volatile boolean drawing;

        public synchronized void updateWidth_Height(int width, int height) {
            // Reallocates only on a real size change; a zero or negative size, or the current
            // size, keeps the bitmap. A 1280x720 frame needs 921,600 ints in pixels.
            if (width > 0 && height > 0 && (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                pixels = new int[width * height];
            }
        }

        public void addVideoByte(ByteBuffer y, ByteBuffer u, ByteBuffer v, ByteBuffer rgb) {
            // Checked without the lock: a live frame is dropped while a draw is in progress,
            // whereas a playback frame waits on the lock below.
            if (live && drawing) {
                return;
            }
            synchronized (this) {
                // No size set yet, size cleared by release, or no surface: the frame is dropped.
                if (bitmap == null || !isAvailable()) {
                    return;
                }
                drawing = true;
                if (rgb != null) {
                    // copyPixelsFromBuffer reads from the buffer's position, so it is rewound; it
                    // needs at least width*height*4 bytes in the bitmap's ARGB_8888 layout.
                    rgb.position(0);
                    bitmap.copyPixelsFromBuffer(rgb);
                } else {
                    // With no rgb buffer the YUV planes are converted into pixels, which has the
                    // bitmap's size since updateWidth_Height sets both together.
                    yuvToPixels(y, u, v, bitmap.getWidth(), bitmap.getHeight());
                    bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
                Canvas canvas = lockCanvas();
                if (canvas != null) {
                    // The bitmap is stretched over the whole view, so the picture takes the view's
                    // aspect ratio.
                    canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
                    unlockCanvasAndPost(canvas);
                }
                drawing = false;
            }
        }

        private void yuvToPixels(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    // Each 2x2 block of luma shares one chroma sample; with width 4, the pixel at
                    // row 3, col 2 reads chroma index 1*2+1 = 3.
                    int chroma = (row / 2) * (width / 2) + col / 2;
                    // & 0xff reads the byte as unsigned, 0 to 255.
                    float luma = y.get(row * width + col) & 0xff;
                    float cb = (u.get(chroma) & 0xff) - 128;
                    float cr = (v.get(chroma) & 0xff) - 128;
                    // E.g. luma 100, cb 0, cr 50 gives red 170.1, green 64.3, blue 100, stored as
                    // 170, 64, 100.
                    pixels[row * width + col] = Color.rgb(clamp(luma + 1.402f * cr),
                            clamp(luma - 0.344f * cb - 0.714f * cr), clamp(luma + 1.772f * cb));
                }
            }
        }

        private int clamp(float value) {
            // Truncates, then limits to 0..255: 300.7 becomes 255 and -12.3 becomes 0.
            return Math.max(0, Math.min(255, (int) value));
        }
    }
}
