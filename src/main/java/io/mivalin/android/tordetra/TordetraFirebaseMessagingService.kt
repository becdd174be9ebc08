/*
 * Handles Firebase Cloud Messaging callbacks: a data message whose action is new_device_sign_in
 * triggers a local sign-out, and a refreshed token is registered with this device's ANDROID_ID and
 * then saved through the app repository, both reached via TordetraApp.
 */
package io.mivalin.android.tordetra

import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.room.SignOutRunnable
import kotlinx.coroutines.runBlocking

class TordetraFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.i("FirebaseMS", "From: ${remoteMessage.from}")
        Log.i("FirebaseMS", "Data: ${remoteMessage.data}")
        // Messages with an empty data map, and any other action value, are only logged.
        if (remoteMessage.data.isNotEmpty()) {
            val data = remoteMessage.data
            when (data["action"]) {
                // The account was signed in on another device: sign out here.
                "new_device_sign_in" -> {
                    val handler = Handler(Looper.getMainLooper())
                    // Queued on the main looper, so SignOutRunnable runs there later, while the
                    // Firebase sign-out below happens right away on this thread.
                    handler.post(SignOutRunnable(this))
                    Log.i("FirebaseMS", "new_device_sign_in")
                    FirebaseAuth.getInstance().signOut()
                }
            }
        }
    }

    override fun onNewToken(newToken: String) {
        Log.i("FirebaseMS", "onNewToken")
        val deviceId = Settings.Secure.getString(
            TordetraApp.getAppContext().contentResolver, Settings.Secure.ANDROID_ID
        )
        // Blocks this thread until both calls finish; registration runs before the token is saved,
        // and a null app instance or container skips them without error.
        runBlocking {
            TordetraApp.instance?.getAppContainer()
                ?.getRepository()
                ?.registerDevice(deviceId, newToken)

            TordetraApp.instance?.getAppContainer()
                ?.appRepository
                ?.setFcmToken(newToken)
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
