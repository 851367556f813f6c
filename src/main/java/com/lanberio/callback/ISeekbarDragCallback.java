/*
 * Marks the start and the end of a seek bar drag.
 */
package com.lanberio.callback;

public interface ISeekbarDragCallback {
    void startDrag();

    void endDrag();
}
