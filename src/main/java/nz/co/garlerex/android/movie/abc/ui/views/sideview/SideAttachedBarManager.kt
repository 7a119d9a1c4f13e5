/*
 * Coordinates bars through two slots, current and next, guarded by one lock. show queues a bar and
 * asks the current one to dismiss. Each bar must report back with onShown, which starts its
 * timeout, and onDismissed, which frees the slot and shows the queued bar. Timeouts are
 * main-thread handler messages whose object is the bar's record, so removing messages by record
 * cancels only that bar's timer.
 */
package nz.co.garlerex.android.movie.abc.ui.views.sideview

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Queues side attached bars so that one shows at a time: a new bar replaces the one on screen,
 * and each shown bar is dismissed when its duration runs out.
 */
class SideAttachedBarManager {

    interface Callback {
        fun show()
        fun dismiss(event: Long)
    }

    /**
     * The callback is held weakly, so the manager does not keep a bar alive.
     */
    private class Record(duration: Long, callback: Callback) {
        val callback = WeakReference(callback)
        var duration = duration
        var paused = false

        /**
         * Identity, not equality: a bar matches only itself, and a collected bar matches nothing.
         */
        fun isBar(other: Callback?) = other != null && callback.get() === other
    }

    private val lock = Any()
    /**
     * Timeouts run on the main thread; any other message is left unhandled.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { message: Message ->
        if (message.what == MSG_TIMEOUT) {
            handleTimeout(message.obj as Record)
            true
        } else {
            false
        }
    })

    private var current: Record? = null
    private var next: Record? = null

    fun show(duration: Long, callback: Callback) {
        synchronized(lock) {
            val shown = current
            if (shown != null && shown.isBar(callback)) {
                // Already on screen: only the duration and its timeout change.
                shown.duration = duration
                handler.removeCallbacksAndMessages(shown)
                scheduleTimeout(shown)
                return
            }
            val queued = next
            if (queued != null && queued.isBar(callback)) {
                queued.duration = duration
            } else {
                // A different bar already queued is replaced without being told.
                next = Record(duration, callback)
            }
            // cancel returns false when the shown bar has been collected; it is then dropped and
            // the queued bar shows at once.
            if (shown != null && cancel(shown, BaseSideAttachedBar.Callback.DISMISS_EVENT_CONSECUTIVE)) {
                // The bar on screen goes first; the queued one shows once it is dismissed.
                return
            }
            current = null
            showNext()
        }
    }

    fun dismiss(callback: Callback, event: Long) {
        synchronized(lock) {
            current?.takeIf { it.isBar(callback) }?.let { cancel(it, event); return }
            next?.takeIf { it.isBar(callback) }?.let { cancel(it, event) }
        }
    }

    fun onDismissed(callback: Callback) {
        synchronized(lock) {
            if (current?.isBar(callback) == true) {
                current = null
                // Only the current bar's dismissal advances the queue; reports from any other bar
                // are ignored.
                if (next != null) showNext()
            }
        }
    }

    fun onShown(callback: Callback) {
        synchronized(lock) {
            // The timer starts when the bar reports it is shown, not when show was called.
            current?.takeIf { it.isBar(callback) }?.let { scheduleTimeout(it) }
        }
    }

    fun pauseTimeout(callback: Callback) {
        synchronized(lock) {
            current?.takeIf { it.isBar(callback) && !it.paused }?.let {
                it.paused = true
                // Removes the pending timeout; restoreTimeoutIfPaused later starts the whole
                // duration again, not the time left.
                handler.removeCallbacksAndMessages(it)
            }
        }
    }

    fun restoreTimeoutIfPaused(callback: Callback) {
        synchronized(lock) {
            current?.takeIf { it.isBar(callback) && it.paused }?.let {
                it.paused = false
                scheduleTimeout(it)
            }
        }
    }

    fun isCurrent(callback: Callback): Boolean = synchronized(lock) { current?.isBar(callback) == true }

    fun isCurrentOrNext(callback: Callback): Boolean =
            synchronized(lock) { current?.isBar(callback) == true || next?.isBar(callback) == true }

    private fun showNext() {
        val record = next ?: return
        current = record
        next = null
        val callback = record.callback.get()
        if (callback != null) {
            callback.show()
        } else {
            // The bar is gone: drop it.
            current = null
        }
    }

    private fun cancel(record: Record, event: Long): Boolean {
        val callback = record.callback.get() ?: return false
        handler.removeCallbacksAndMessages(record)
        callback.dismiss(event)
        return true
    }

    private fun scheduleTimeout(record: Record) {
        // An indefinite bar stays until it is dismissed.
        if (record.duration == BaseSideAttachedBar.LENGTH_INDEFINITE) return
        // Example: 3000 waits 3000 ms after onShown, LENGTH_SHORT waits 1500 ms, and any other
        // value except LENGTH_INDEFINITE waits 2750 ms.
        val millis = when {
            record.duration > 0 -> record.duration
            record.duration == BaseSideAttachedBar.LENGTH_SHORT -> SHORT_DURATION_MS
            else -> LONG_DURATION_MS
        }
        // Drops any earlier timer for this record, so at most one is pending.
        handler.removeCallbacksAndMessages(record)
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), millis)
    }

    private fun handleTimeout(record: Record) {
        synchronized(lock) {
            // A message for a record that has left both slots is stale and ignored.
            if (current === record || next === record) {
                cancel(record, BaseSideAttachedBar.Callback.DISMISS_EVENT_TIMEOUT)
            }
        }
    }

    companion object {
        private const val MSG_TIMEOUT = 0
        private const val SHORT_DURATION_MS = 1500L
        private const val LONG_DURATION_MS = 2750L
    }
}
