package app.tordetra.handlers

import io.mivalin.android.tordetra.ui.main.MainActivity

class MainViewModelInitTask(private val activity: MainActivity) {
    suspend fun run() {
        activity.mainViewModel.dataRepository.sync()
    }
}
