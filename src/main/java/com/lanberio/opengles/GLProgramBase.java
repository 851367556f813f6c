/*
 * Draws one video frame as a textured quad that fills the view, using GLES2. buildProgram must run
 * first on the GL thread: it makes the vertex buffers, compiles the shared vertex shader with the
 * subclass's fragment shader, links them and creates one texture per sampler name. Subclasses
 * upload frame data through texture, drawFrame binds each texture to consecutive units starting at
 * textureUnit and draws, and release deletes the textures and the program. The program id is also
 * the ready flag: zero means not built or released.
 */
package com.lanberio.opengles;

import android.opengl.GLES20;

import com.lanberio.callback.OpenglSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES2 程序：把一帧视频的纹理画满整个视图。子类给出片段着色器与各纹理（YUV 三个平面或一个 RGB 帧）。
 */
public abstract class GLProgramBase {
    /**
     * Passes the quad corners straight through as clip coordinates and hands each vertex's texture
     * coordinate to the fragment shader as tc.
     */
    private static final String VERTEX_SHADER = "attribute vec4 vPosition;attribute vec2 a_texCoord;varying vec2 tc;"
            + "void main(){gl_Position=vPosition;tc=a_texCoord;}";
    /**
     * Four corners in triangle-strip order, bottom-left, bottom-right, top-left, top-right,
     * covering clip space from -1 to 1.
     */
    private static final float[] SQUARE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Matches SQUARE corner by corner with v flipped, so bottom-left samples (0,1) and the first
     * row of frame data shows at the top of the view.
     */
    private static final float[] TEXTURE = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /** The first texture unit that this program uses. */
    protected final int textureUnit;
    /**
     * One texture id per sampler name, filled by buildProgram; index i is what the shader reads
     * through samplers[i].
     */
    protected int[] textures;
    private final String[] samplers;
    /**
     * Zero until a link succeeds and again after release; initScuuesss and drawFrame both test it.
     */
    private int program;
    private int positionHandle;
    private int coordHandle;
    private FloatBuffer vertices;
    private FloatBuffer coords;
    private OpenglSupport openglSupport;

    protected GLProgramBase(int textureUnit, String... samplers) {
        this.textureUnit = textureUnit;
        this.samplers = samplers;
    }

    protected abstract String fragmentShader();

    public boolean initScuuesss() {
        return program != 0;
    }

    public void setOpenglSupport(OpenglSupport openglSupport) {
        this.openglSupport = openglSupport;
    }

    public void createBuffers() {
        vertices = floats(SQUARE);
        coords = floats(TEXTURE);
    }

    private static FloatBuffer floats(float[] values) {
        // A direct buffer in native byte order, which GL can read as a client array, at 4 bytes
        // per float; the position is reset to 0 so reading starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Compiles and links the shaders on the GL thread; tells OpenglSupport when the device can't. */
    public void buildProgram() {
        // The buffers are made before linking, so drawFrame has them whenever program is non-zero.
        createBuffers();
        int vertex = shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = shader(GLES20.GL_FRAGMENT_SHADER, fragmentShader());
        int linked = GLES20.glCreateProgram();
        // A shader that failed to compile comes back as 0, so the link is skipped and the failure
        // is reported below.
        if (vertex != 0 && fragment != 0 && linked != 0) {
            GLES20.glAttachShader(linked, vertex);
            GLES20.glAttachShader(linked, fragment);
            GLES20.glLinkProgram(linked);
            int[] status = new int[1];
            GLES20.glGetProgramiv(linked, GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] == GLES20.GL_TRUE) {
                program = linked;
                positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
                coordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
                // Textures are generated only after a good link, so textures is set whenever
                // program is non-zero.
                textures = new int[samplers.length];
                GLES20.glGenTextures(textures.length, textures, 0);
                return;
            }
        }
        // Reached on any compile or link failure; the message carries the info log of the program
        // id created above.
        if (openglSupport != null) {
            openglSupport.unSupportUseOpenGL("GLES2 program: " + GLES20.glGetProgramInfoLog(linked));
        }
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // Gives 0 for a failed compile so the caller can test both shaders with one check.
        return status[0] == GLES20.GL_TRUE ? shader : 0;
    }

    /** Loads one texture of the frame. */
    protected void texture(int index, int format, int width, int height, ByteBuffer data) {
        // Rewinds the buffer so data already read elsewhere is uploaded from its start.
        data.position(0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
        // An alignment of 1 lets rows of any byte width, such as a 3-byte-per-pixel RGB row or an
        // odd chroma width, be read without row padding.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, data);
        // Linear filtering with edge clamping; GLES2 needs clamping for textures whose sizes are
        // not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Does nothing here; each subclass overrides the form that fits its pixel layout.
     */
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
    }

    public void buildTextures(ByteBuffer rgb, int width, int height) {
    }

    public void drawFrame() {
        if (program == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        // Two floats per vertex, so the stride is 8 bytes.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, coords);
        GLES20.glEnableVertexAttribArray(coordHandle);
        for (int i = 0; i < textures.length; i++) {
            // Texture i goes to unit textureUnit + i and the sampler of the same index is pointed
            // at that unit; with textureUnit 0 the YUV program uses units 0, 1 and 2.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, samplers[i]), textureUnit + i);
        }
        // Four vertices as a triangle strip make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Blocks until the GPU has finished drawing the frame.
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
    }

    public void release() {
        if (program != 0) {
            // Guarded by program, so a second release, or one before a successful build, deletes
            // nothing.
            GLES20.glDeleteTextures(textures.length, textures, 0);
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
