package io.mivalin.android.tordetra.ui.main.pro

/** What the pro tab asks of its host activity. */
interface ProListener {
    fun showProMoreMenu()
    fun showLoading()
    fun onProStatusChanged()
    fun onProStatusRefreshed()
}
