/*
 * Logs a throwable at error level with its text and stack trace.
 */
package logging

import android.util.Log

object ErrorLogger {
    @JvmStatic
    fun report(e: Throwable) {
        Log.e("ErrorLogger", e.toString(), e)
    }
}
