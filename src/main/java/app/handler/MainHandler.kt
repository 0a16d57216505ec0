/*
 * Builds Handlers that post asynchronously where the platform allows, and keeps one for the main
 * looper, wrapped in a HandlerContext, created once with the companion.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainHandler() {
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null
        /**
         * Any failure while creating the main-looper handler leaves this null instead of failing
         * class initialization.
         */
        private val handlerContext: HandlerContext? = try {
            HandlerContext(createHandler(Looper.getMainLooper()))
        } catch (e: Throwable) {
            null
        }

        @JvmStatic
        fun createHandler(looper: Looper): Handler {
            // From API 28 the createAsync factory is called through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
            } else {
                // Older releases try the hidden (Looper, Callback, Boolean) constructor with true
                // for asynchronous posting, and build a plain Handler only when that constructor
                // is missing.
                return try {
                    Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java).newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    Handler(looper)
                }
            }
        }
    }
}
