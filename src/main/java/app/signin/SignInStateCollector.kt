/*
 * Turns each sign-in state into a UI action on the sign-in activity: showing or hiding the loading
 * screen, opening the main screen, reporting the device ID, or showing an error toast.
 */
package app.signin

import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import io.mivalin.android.tordetra.TordetraApp
import io.mivalin.android.tordetra.ui.SignInActivity
import io.mivalin.android.tordetra.ui.SignInActivityViewModel.SignInState
import io.mivalin.android.tordetra.ui.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector

internal class SignInStateCollector(
    private val activity: SignInActivity,
) : FlowCollector<SignInState> {
    override suspend fun emit(value: SignInState) {
        when (value) {
            is SignInState.Idle -> activity.loadingScreen.dismiss()
            is SignInState.Loading -> activity.loadingScreen.show()
            is SignInState.Success -> {
                val intent = Intent(activity, MainActivity::class.java).apply {
                    // MainActivity receives newSignIn set to true in its extras.
                    putExtra("newSignIn", true)
                }
                activity.startActivity(intent)
                // Finishing removes the sign-in activity so back navigation does not return to it.
                activity.finish()
            }
            is SignInState.SignedIn -> {
                activity.viewModel.isLoaded = true
                val id = Settings.Secure.getString(
                    TordetraApp.getAppContext().contentResolver,
                    Settings.Secure.ANDROID_ID,
                )
                // ANDROID_ID can come back null, in which case an empty string is sent.
                activity.viewModel.webDataSource.updateDeviceId(id ?: "")
            }
            is SignInState.Error -> {
                Toast.makeText(
                    activity,
                    value.errorMessage.toString(),
                    Toast.LENGTH_LONG,
                ).show()
                // Hiding the loading screen after the toast leaves the sign-in screen usable
                // again.
                activity.loadingScreen.dismiss()
            }
        }
    }
}
