/*
 * Routes Logger messages to logcat with the configured priority and tag. Errors are always logged
 * as warnings with their stack trace.
 */
package unnamed

import android.util.Log
import com.gu.toolargetool.Logger

class LogcatLogger(private val priority: Int, private val tag: String) : Logger {
    override fun logMessage(msg: String) {
        Log.println(priority, tag, msg)
    }

    override fun logError(e: Exception) {
        Log.w(tag, e.message, e)
    }
}
