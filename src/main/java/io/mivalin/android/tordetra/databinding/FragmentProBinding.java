// View binding of fragment_pro, written by hand (androidx viewbinding is not served).
package io.mivalin.android.tordetra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.mivalin.android.tordetra.R;

public final class FragmentProBinding {
    public final ConstraintLayout root;
    public final TextView tvProLineOne;
    public final Button btnTransferPurchase;

    private FragmentProBinding(ConstraintLayout root) {
        this.root = root;
        this.tvProLineOne = root.findViewById(R.id.tv_pro_line_one);
        this.btnTransferPurchase = root.findViewById(R.id.btn_transfer_purchase);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentProBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pro, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentProBinding((ConstraintLayout) root);
    }
}
