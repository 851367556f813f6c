/*
 * Reports that OpenGL cannot be used, along with a reason string.
 */
package com.lanberio.callback;

public interface OpenglSupport {
    void unSupportUseOpenGL(String reason);
}
