/*
 * Draws a YUV420P frame as three single-channel textures, one per plane, and turns them into RGB
 * in the fragment shader. The base class builds the program and draws; this class supplies the
 * shader and uploads the three planes in sampler order Y, U, V.
 */
package com.lanberio.opengles;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * YUV420P 帧：Y、U、V 三个平面各一个纹理，在着色器里转成 RGB。
 */
public class GLProgram extends GLProgramBase {

    public GLProgram(int textureUnit) {
        super(textureUnit, "tex_y", "tex_u", "tex_v");
    }

    @Override
    protected String fragmentShader() {
        // Each plane's sample is read from the red channel of a luminance texture; U and V are
        // shifted by 0.5 so they centre on zero before the YUV to RGB matrix is applied.
        return "precision mediump float;uniform sampler2D tex_y;uniform sampler2D tex_u;uniform sampler2D tex_v;"
                + "varying vec2 tc;void main(){float y=texture2D(tex_y,tc).r;float u=texture2D(tex_u,tc).r-0.5;"
                + "float v=texture2D(tex_v,tc).r-0.5;gl_FragColor=vec4(y+1.402*v,y-0.344*u-0.714*v,y+1.772*u,1.0);}";
    }

    @Override
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        // Nothing is uploaded until buildProgram has linked the program, because the texture ids
        // exist only then.
        if (!initScuuesss() || y == null || u == null || v == null) {
            return;
        }
        texture(0, GLES20.GL_LUMINANCE, width, height, y);
        // The chroma planes are half width and half height, so a 640x480 frame gives 320x240 U and
        // V textures; integer division rounds an odd size down.
        texture(1, GLES20.GL_LUMINANCE, width / 2, height / 2, u);
        texture(2, GLES20.GL_LUMINANCE, width / 2, height / 2, v);
    }
}
