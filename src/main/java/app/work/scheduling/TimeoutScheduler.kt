/*
 * Stops a piece of work with a timeout stop reason if it is still running after timeoutMillis,
 * keyed by its StartStopToken. schedule records the stop runnable and arms it on the
 * RunnableScheduler; cancel removes and disarms it.
 */
package app.work.scheduling

import androidx.work.RunnableScheduler
import androidx.work.WorkInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

class TimeoutScheduler @JvmOverloads constructor(
  private val runnableScheduler: RunnableScheduler,
  private val launcher: WorkLauncher,
  private val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90)
) {
  private val lock = Any()
  private val runnables = mutableMapOf<StartStopToken, Runnable>()

  /**
   * Schedules a timeout for the given [StartStopToken]
   */
  fun schedule(token: StartStopToken) {
    val runnable = Runnable {
      launcher.stopWork(token, WorkInfo.STOP_REASON_TIMEOUT)
    }
    // The lock guards only the map; scheduling and cancelling on runnableScheduler happen outside
    // it.
    synchronized(lock) {
      runnables[token] = runnable
    }
    runnableScheduler.scheduleWithDelay(
      timeoutMillis,
      runnable
    )
  }

  /**
   * Cancels a timer for the given token.
   */
  fun cancel(token: StartStopToken) {
    val runnable: Runnable?
    synchronized(lock) {
      runnable = runnables.remove(token)
    }
    if (runnable != null) {
      runnableScheduler.cancel(runnable)
    }
  }
}
