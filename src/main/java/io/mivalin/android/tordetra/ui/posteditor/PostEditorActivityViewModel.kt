package io.mivalin.android.tordetra.ui.posteditor

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.posteditor.async.CanvasState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.postmodel.PostDocument
import app.postmodel.StickerSetModel
import app.postmodel.TemplateModel2
import io.mivalin.android.tordetra.data.AppRepository
import io.mivalin.android.tordetra.data.DataRepository

/**
 * 포스트 에디터 작성 액티비티 뷰 모델
 */
class PostEditorActivityViewModel(
    val appRepository: AppRepository,
    val dataRepository: DataRepository
) : ViewModel() {

    var userSession: TemplateModel2? = null
    var pages: List<StickerSetModel>? = null
    var isLoggedIn: Boolean = false
    var isReady: Boolean = false

    ///////////// Post-Config 데이터
    var postTitle: String = "" // 포스트 제목
    var layers: MutableList<CanvasState> = mutableListOf() // 레이어 Set

    ///////////// Post-Config Options
    var selectedIndex: Int = -1

    var editorConfig: PostDocument? = null

    private val _state = MutableLiveData<EditorState>(EditorState.START_PAGE)
    val state: LiveData<EditorState> = _state

    /**
     * 에디터 준비
     */
    fun prepareEditor() {
        _state.postValue(EditorState.PREPARING_EDITOR)

        viewModelScope.launch(Dispatchers.IO) {

            isLoggedIn = appRepository.fetchIsPremium() == "true"

            dataRepository.withAccessToken(false) { accessToken ->
                viewModelScope.launch(Dispatchers.IO) {

                    pages = dataRepository.getStickers(accessToken, "basic", null, null)

                    Log.i("POST_EDITOR_PREPARE", "1  " +pages.toString())

                    _state.postValue(EditorState.EDIT_PAGE)
                    Log.i("POST_EDITOR_PREPARE", "2 EDIT_PAGE")
                }
            }
        }
    }
}
