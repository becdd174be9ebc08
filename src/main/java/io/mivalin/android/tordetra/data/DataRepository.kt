package io.mivalin.android.tordetra.data

import android.graphics.Bitmap
import app.postmodel.PostDocument
import app.postmodel.PostPreviewModel
import app.postmodel.StickerSetModel
import app.postmodel.TemplateModel2
import app.postmodel.ThemeItem
import domain.LoadResult
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

/**
 * The app's content: themes, templates, stickers and posts (database, files and backend), implemented
 * by app.repository.DataRepositoryImpl. Also named domain., repository. and data.DataRepository.
 */
interface DataRepository {
    fun getThemesFlow(): Flow<List<ThemeItem>>
    fun getPostsFlow(): Flow<List<PostPreviewModel>>
    fun lockedPostsFlow(): Flow<List<PostPreviewModel>>
    fun getAllTemplates(): Flow<List<TemplateModel2>>
    suspend fun removePost(posts: Array<PostPreviewModel>): Boolean
    suspend fun withAccessToken(refresh: Boolean, success: ((String) -> Unit)?)
    suspend fun requestWithToken(path: String, getAll: Boolean = false, returnCode: String): LoadResult
    suspend fun removeAllPosts(): Boolean
    fun clearTemplates()
    suspend fun savePost(post: PostDocument, thumbnail: Bitmap)
    suspend fun savePosts(posts: Array<PostPreviewModel>)
    suspend fun getPost(id: Int): PostPreviewModel?
    suspend fun createNewPost(template: TemplateModel2): PostDocument
    suspend fun createNewPost(width: Int, height: Int): PostDocument
    suspend fun getTemplatesByTheme(typeId: String): Flow<List<TemplateModel2>>
    fun getTemplate(themeId: String, templateId: String): Flow<TemplateModel2?>
    suspend fun getStickers(query: String, deviceId: String, success: ((String) -> Unit)?, e: (() -> Unit)?): List<StickerSetModel>?
    fun fetchImageUrl(type: String, template: TemplateModel2, success: (String) -> Unit, e: (() -> Unit)?)
    suspend fun downloadTemplate(template: TemplateModel2, success: (() -> Unit)?, failure: () -> Unit)
    suspend fun postPreviewTemplate(template: String, user: String, account: String)
    suspend fun postViewTemplate(value: String, user: String, account: String)
    suspend fun postDownloadTemplate(template: String, user: String, account: String)
    suspend fun postInitiateSubscriptionProcess(initiate: String)
    suspend fun postInitiateTransferPurchase(initiate: String)
    suspend fun postCreateNewPost(create: String)
    suspend fun postCreateNewPostFromTemplate(createNew: String, user: String, account: String)
    fun setLockedPost(lockedPosts: Array<Int>)
    fun lockTemplates()
    fun unlockTemplates()
    fun lockPost(id: Int)
    fun unlockPost(id: Int)
    fun getLockedPostIds(): Flow<List<Int>>
    fun downloadFile(path: String, fileName: String, success: (String) -> Unit, failure: () -> Unit)
    fun getPostContent(id: Int, path: String): JSONObject
}
