package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Handler-backed dispatcher for the main thread.
 * It is created inside runCatching, so [main] is null when it cannot be built
 * (e.g. in environments without a main Looper).
 */
object MainThreadHandlers {

  /**
   * Dispatcher on the main UI thread, or null if it could not be created.
   */
  val main: HandlerDispatcher? = runCatching {
    createAsyncHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
  }.getOrNull()

  @Volatile
  private var choreographer: Choreographer? = null

  /**
   * Creates a Handler for [looper]. When [async] is set, the Handler posts
   * asynchronous messages where the platform allows it.
   */
  fun createAsyncHandler(looper: Looper, async: Boolean): Handler {
    if (!async) {
      return Handler(looper)
    }
    return if (Build.VERSION.SDK_INT >= 28) {
      // API 28+: Use Handler.createAsync(looper)
      Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        .invoke(null, looper) as Handler
    } else {
      // Below API 28: Try async constructor, fallback to regular
      try {
        val ctor = Handler::class.java.getDeclaredConstructor(
          Looper::class.java,
          Handler.Callback::class.java,
          Boolean::class.javaPrimitiveType,
        )
        ctor.newInstance(looper, null, true)
      } catch (_: NoSuchMethodException) {
        Handler(looper)
      }
    }
  }
}
