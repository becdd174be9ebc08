package app.signin

import android.util.Log
import app.postmodel.AccountInfo
import io.mivalin.android.tordetra.ui.SignInActivityViewModel
import kotlin.jvm.internal.Ref

private suspend fun SignInActivityViewModel.getAccountInfo(accountInfoState: Ref.ObjectRef<AccountInfo>) {
    accountInfoState.element = appRepository.getAccountInfo()
    Log.i("SignInActivityViewModel", "${accountInfoState.element}")
}
