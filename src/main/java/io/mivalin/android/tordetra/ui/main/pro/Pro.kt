/*
 * Shows the premium screen. It inflates the layout, wires each button to a ProClickListener tagged
 * with a companion id, and gives the membership views to a ProStateObserver that reacts to the
 * repository's premium flag. A SkuDetailsObserver on the view model's sku details drives the
 * subscribe button. enableSubscribeButton turns that button back on through a per-view cache,
 * which is emptied when the view is destroyed. The hosting activity is kept weakly as the
 * ProListener, so it must implement that interface.
 */
package io.mivalin.android.tordetra.ui.main.pro

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.databinding.FragmentProBinding
import java.lang.ref.WeakReference
import mainscreen.BillingViewModel
import mainscreen.PurchaseViewModel

/**
 * A simple [Fragment] subclass.
 */
class Pro : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var binding: FragmentProBinding
    private var dialog: Dialog? = null
    val subscriptionUrlFormat =
        "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"

    /**
     * Starts empty and is set at the end of onCreateView. The weak reference does not keep the
     * activity reachable.
     */
    var listenerRef = WeakReference<ProListener>(null)

    @get:JvmName("proViewModelValue")
    private val proViewModel: ProViewModel by activityViewModels()
    val purchaseViewModel: PurchaseViewModel by activityViewModels()
    val userViewModel: BillingViewModel by activityViewModels()

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Checks the cache first, then the current view, and stores only hits. It returns null when
     * there is no view or no such id, and since misses are not cached, later calls search again.
     */
    fun findCachedView(viewId: Int): View? {
        var view  = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById<View?>(viewId)?.also {
                viewCache[viewId] = it
            }
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentProBinding.inflate(inflater, container, false)
        val view = binding.root

        // Each listener gets this fragment plus a constant id, so one listener class can tell the
        // buttons apart.
        view.findViewById<ImageButton>(R.id.ib_nav_more).setOnClickListener(
            ProClickListener(this, NAV_MORE_ID)
        )
        val subscribeButton = view.findViewById<Button>(R.id.btn_subscribe)
        subscribeButton.setOnClickListener(
            ProClickListener(this, SUBSCRIBE_BUTTON_ID)
        )
        val manageSubscriptionsButton = view.findViewById<Button>(R.id.btn_manage_subscription)
        manageSubscriptionsButton.setOnClickListener(
            ProClickListener(this, MANAGE_SUBSCRIPTIONS_BUTTON_ID)
        )
        // Fills the reason string's format argument with 80.
        binding.tvProLineOne.setText((getString(R.string.pro_screen_reason_one, 80)))
        val activeMembership = view.findViewById<ConstraintLayout>(R.id.cl_premium_membership_active)
        val cancelledMembership = view.findViewById<ConstraintLayout>(R.id.cl_premium_membership_offer)
        val basicLogo = view.findViewById<ImageView>(R.id.iv_logo_stacked)
        val premiumLogo = view.findViewById<ImageView>(R.id.iv_logo_stacked_premium)

        // This value is read once and passed to the observer, so later changes to purchases do not
        // reach it through this variable.
        var proState = userViewModel.purchases.value
       val activeSubscriptionsLiveData =
            getProViewModel().appRepository.getIsPremium().asLiveData()


        Log.i("ProFragment", proState.toString())

        val subscriptionStateIsGoodObserver = ProStateObserver(
            manageSubscriptionsButton,
            activeMembership,
            premiumLogo,
            this,
            subscribeButton,
            cancelledMembership,
            basicLogo,
            proState)

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and resume for a
        // recreated view.
        activeSubscriptionsLiveData.observe(viewLifecycleOwner, subscriptionStateIsGoodObserver)

        binding.btnTransferPurchase.setOnClickListener(
            ProClickListener(this, TRANSFER_BUTTON_ID)
        )

        val subscribeClickObserver = SkuDetailsObserver(subscribeButton)

        //Listen for skuDetails update to populate Subscribe button
        getProViewModel().skuDetailsLiveData.observe(viewLifecycleOwner, subscribeClickObserver)


        //get reference to the hosting activity, which acts as the ProListener
        listenerRef = WeakReference(activity as ProListener)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy. A new view refills the cache on demand.
        viewCache.clear()
    }


    fun enableSubscribeButton() {
        // Must run while the view exists, because a null lookup makes this cast throw.
        with(findCachedView(R.id.btn_subscribe) as Button) {
            alpha = 1f
            isEnabled = true
        }
    }

    fun getProViewModel(): ProViewModel {
        return proViewModel
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        private const val ARG_PARAM2 = "param2"

        /**
         * These ids are passed to ProClickListener to identify which control was clicked.
         */
        private const val MANAGE_SUBSCRIPTIONS_BUTTON_ID = 2

        private const val SUBSCRIBE_BUTTON_ID = 1

        private  const val NAV_MORE_ID = 0

        private const val TRANSFER_BUTTON_ID = 3

    }

    /** The subscription URL format requires sku, then package name */

}
