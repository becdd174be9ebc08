package mainscreen

import android.content.Intent
import com.google.firebase.auth.FirebaseAuth
import io.mivalin.android.tordetra.billing.BillingClientLifecycle
import io.mivalin.android.tordetra.ui.SignInActivity
import io.mivalin.android.tordetra.ui.main.MainActivity

/** Returns to the sign-in screen once the user is signed out; billing then stops with the activity. */
class AuthListener(
    private val activity: MainActivity,
    private val billing: BillingClientLifecycle
) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        if (auth.currentUser == null) {
            activity.lifecycle.removeObserver(billing)
            FirebaseAuth.getInstance().removeAuthStateListener(this)
            activity.startActivity(Intent(activity, SignInActivity::class.java))
            activity.finish()
        }
    }
}
