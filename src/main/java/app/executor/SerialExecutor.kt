/*
 * Serializes tasks onto a backing executor: each command is wrapped so that when it finishes it
 * starts the next queued one. active holds the task currently handed off, and is null when idle.
 */
package app.executor

import java.util.ArrayDeque
import java.util.concurrent.Executor

// Runs the submitted tasks one after another on the given executor.
class SerialExecutor(private val executor: Executor) : Executor {
    private val tasks: ArrayDeque<Runnable> = ArrayDeque()
    private var active: Runnable? = null
    private val lock: Any = Any()

    override fun execute(command: Runnable) {
        synchronized(lock) {
            tasks.offer(Runnable {
                try {
                    command.run()
                } finally {
                    scheduleNext();
                }
            })
            // Starts the chain only when nothing is running; otherwise the wrapped task waits
            // until the running one's finally calls scheduleNext.
            if (active == null) {
                scheduleNext()
            }
        }
    }

    fun scheduleNext() {
        synchronized(lock) {
            active = tasks.poll()
            active?.let {
                executor.execute(it)
            }
        }
    }
}
