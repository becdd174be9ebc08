package io.mivalin.android.tordetra.ui.posteditor

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.graphics.Bitmap
import app.posteditor.async.savePost
import kotlinx.coroutines.Job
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
    @JvmField
    var layers: MutableList<CanvasState> = mutableListOf() // 레이어 Set

    ///////////// Post-Config Options
    @JvmField
    var selectedIndex: Int = -1

    var editorConfig: PostDocument? = null

    val stateLiveData = MutableLiveData<EditorState>(EditorState.START_PAGE)
    val state: LiveData<EditorState> = stateLiveData

    /**
     * 에디터 준비
     */
    fun prepareEditor() {
        stateLiveData.postValue(EditorState.PREPARING_EDITOR)

        viewModelScope.launch(Dispatchers.IO) {

            isLoggedIn = appRepository.fetchIsPremium() == "true"

            dataRepository.withAccessToken(false) { accessToken ->
                viewModelScope.launch(Dispatchers.IO) {

                    pages = dataRepository.getStickers(accessToken, "basic", null, null)

                    Log.i("POST_EDITOR_PREPARE", "1  " +pages.toString())

                    stateLiveData.postValue(EditorState.EDIT_PAGE)
                    Log.i("POST_EDITOR_PREPARE", "2 EDIT_PAGE")
                }
            }
        }
    }

    /** Downloads a sticker file into the post's assets; success gets the local path. */
    fun downloadSticker(url: String, success: (String) -> Unit, failure: () -> Unit) {
        dataRepository.downloadFile(url, editorConfig!!.postUrl!!, success, failure)
    }

    /** Downloads the template's picture of the given type ("preview"); success gets the local path. */
    fun downloadTemplate(type: String, template: TemplateModel2, success: (String) -> Unit, failure: () -> Unit) {
        dataRepository.fetchImageUrl(type, template, success, failure)
    }

    /** Saves the post (content, preview and thumbnail, database row) in the background. */
    fun createSaveTemplateJob(post: PostDocument, preview: Bitmap): Job {
        return viewModelScope.launch(Dispatchers.IO) { savePost(post, preview) }
    }
}
