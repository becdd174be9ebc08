package io.mivalin.android.tordetra.ui.main

import androidx.lifecycle.ViewModel
import io.mivalin.android.tordetra.data.AppRepository

/** The signed-in user's view model that the Hilt component provides; no screen reads more of it. */
class FirebaseUserViewModel(val appRepository: AppRepository) : ViewModel()
