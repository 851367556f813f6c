/*
 * Draws an RGB or RGBA frame through one texture, using the base class's program, draw path and
 * texture upload.
 */
package com.lanberio.opengles;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * RGB 帧（每像素 3 或 4 字节）：一个纹理。
 */
public class GLprogramRGB extends GLProgramBase {

    public GLprogramRGB(int textureUnit) {
        super(textureUnit, "tex_rgb");
    }

    @Override
    protected String fragmentShader() {
        // Alpha is forced to 1, so an RGBA frame always draws opaque.
        return "precision mediump float;uniform sampler2D tex_rgb;varying vec2 tc;"
                + "void main(){gl_FragColor=vec4(texture2D(tex_rgb,tc).rgb,1.0);}";
    }

    @Override
    public void buildTextures(ByteBuffer rgb, int width, int height) {
        if (!initScuuesss() || rgb == null) {
            return;
        }
        // The format is chosen by buffer size: a 4x2 frame with at least 32 bytes is read as RGBA,
        // while 24 bytes means RGB.
        texture(0, rgb.limit() >= width * height * 4 ? GLES20.GL_RGBA : GLES20.GL_RGB, width, height, rgb);
    }
}
