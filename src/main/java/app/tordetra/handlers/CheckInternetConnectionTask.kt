/*
 * Polls connectivity every responseTime milliseconds. While the device is offline it shows
 * MainActivity's lock-screen overlay, and it hides the overlay once a network is back. Each pass
 * checks the given scope's Job, decides connected or not by API level, and switches to the main
 * thread only to change the overlay's visibility. The loop has no other exit, so it stops only
 * when the scope or the running coroutine is cancelled.
 */
package app.tordetra.handlers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CheckInternetConnectionTask(
    private val activity: MainActivity,
    private val responseTime: Long
) {
    suspend fun run(scope: CoroutineScope) {
        while (true) {
            // The Job comes from the passed scope, not from the coroutine running this code. If
            // that scope has no Job, this check never ends the loop.
            val job = scope.coroutineContext[Job]

            if (job != null && !job.isActive)
                break

            val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var isConnected: Boolean

            // API 23 and above read the capabilities of activeNetwork; older versions fall back to
            // activeNetworkInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)

                // Null capabilities mean there is no active network.
                if (networkCapabilities == null) {
                    isConnected = false
                } else {
                    // Only cellular, Wi-Fi or Ethernet transports count as online; a network with
                    // only another transport, such as Bluetooth, shows the lock screen.
                    isConnected = when {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                }
            } else {
                isConnected = false
                cm.activeNetworkInfo?.run {
                    if (this.isConnected)
                        isConnected = true
                }
            }

            if (isConnected) {
                // Views may only be changed on the main thread, so this is the only step that
                // switches dispatcher.
                withContext(Dispatchers.Main) {
                    activity.findViewById<ConstraintLayout>(R.id.vi_lock_screen).visibility = View.GONE
                }
            } else {
                withContext(Dispatchers.Main) {
                    activity.findViewById<ConstraintLayout>(R.id.vi_lock_screen).visibility = View.VISIBLE
                }
            }

            // delay is cancellable, so cancelling during the wait also ends the loop.
            delay(responseTime)
        }
    }
}
