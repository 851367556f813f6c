package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeTaskQueue

/**
 * Built with singleConsumer = false so several workers may take tasks concurrently.
 */
internal open class GlobalQueue : LockFreeTaskQueue<Task>(singleConsumer = false) {

    /**
     * Tries to remove first task with a specific execution mode.
     */
    fun removeFirstWithModeOrNull(mode: TaskMode): Task? =
        removeFirstOrNullIf { it.mode == mode }
}
