package app.databinding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of layout activity_sign_in (written by hand: no binding generator here). */
public final class ActivitySignInBinding {
    public final ConstraintLayout root;
    public final Button btnSignIn;
    public final CheckBox cbTerms;
    public final ImageView ivLogo;
    public final TextView tvInfo;

    public ActivitySignInBinding(ConstraintLayout root, Button btnSignIn, CheckBox cbTerms, ImageView ivLogo, TextView tvInfo) {
        this.root = root;
        this.btnSignIn = btnSignIn;
        this.cbTerms = cbTerms;
        this.ivLogo = ivLogo;
        this.tvInfo = tvInfo;
    }
}

