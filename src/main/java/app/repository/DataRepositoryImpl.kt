/*
 * Serves the app's data layer: it exposes database queries as shared flows of UI models, syncs
 * theme and template metadata from a primary content server with a backup server as fallback, and
 * creates, copies, saves and deletes posts both as database rows and as folders under the app's
 * files directory. Home content and sticker requests try the primary ContentApi and switch to the
 * backup on an IOException or an unsuccessful response; analytics switch only on an IOException.
 * File and download work goes to the two storage helpers, which report back through small callback
 * classes that write results into the database. The flow wrapper classes at the bottom map
 * database rows to models on each emission.
 */
package app.repository

import analytics.CreateNewPostEvent
import analytics.CreateNewPostFromTemplateEvent
import analytics.DownloadTemplateEvent
import analytics.InitiateSubscriptionProcessEvent
import analytics.InitiateTransferPurchaseEvent
import analytics.PreviewTemplateEvent
import analytics.ViewTemplateEvent
import android.graphics.Bitmap
import android.util.Log
import api.ContentApi
import api.ServerAddresses
import domain.LoadResult
import app.storage.PostEntity
import app.storage.PostEntityMapper
import app.storage.Template
import app.storage.ThemeEntity
import io.mivalin.android.tordetra.data.DataRepository
import io.mivalin.android.tordetra.TordetraApp
import io.mivalin.android.tordetra.data.db.AppDatabase
import io.mivalin.android.tordetra.data.network.mivalinAPI.models.TemplateDto
import io.mivalin.android.tordetra.data.network.mivalinAPI.responses.HomeContentResponse
import io.mivalin.android.tordetra.data.network.mivalinAPI.responses.StickersResponse
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.shareIn
import mappers.StickerSetMapper
import app.postmodel.PostDocument
import app.postmodel.PostFile
import app.postmodel.PostPreviewModel
import app.postmodel.StickerSetModel
import app.postmodel.TemplateModel2
import app.postmodel.ThemeItem
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import app.storage.dao.ActivityRef
import app.storage.dao.PostStorage
import app.storage.dao.TemplateStorage
import app.data.sync.SyncRepository
import app.util.SaveTokenRunnable
import tasks.TokenRefreshTask
import relation.ThemeWithTemplates
import transactions.HomeContentTransaction

/**
 * Holds the DAOs through the database, two ContentApi instances (the first is tried first, the
 * second is the fallback), and the two storage helpers used for template and post files. The
 * executor is internal so that TokenCallback can queue the token save on it.
 */
class DataRepositoryImpl constructor(
    internal val executor: Executor,
    private val apiService: ActivityRef,
    private val downloader: TemplateStorage,
    private var downloadPost: PostStorage,
    private val analyticsApi: ContentApi,
    private val backupAnalyticsApi: ContentApi,
    private val syncRepository: SyncRepository,
    internal val database: AppDatabase
) : DataRepository {

    /**
     * Shared with replay 1, so a late collector gets the latest list without a new query.
     * SharingStarted.Lazily starts the upstream on the first collector and keeps it running for
     * the life of the scope; that scope is never cancelled here.
     */
    private var themeEntries: Flow<List<ThemeWithTemplates>> = database.getThemeDao().getThemesWithTemplates()
        .distinctUntilChanged()
        .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Lazily, 1)

    /**
     * Active themes only; distinctUntilChanged drops repeated identical lists before sharing, so
     * collectors see a new list only when the query result changes.
     */
    private var themes: Flow<List<ThemeItem>> = EntityListFlow(
        database.getThemeDao().getActiveThemes()
            .distinctUntilChanged()
            .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Lazily, 1)
    )

    /**
     * Every post row, mapped to preview models by SummaryListFlow on each emission of the shared
     * source.
     */
    private var posts: Flow<List<PostPreviewModel>> = SummaryListFlow(
        database.getPostDao().getAll()
            .distinctUntilChanged()
            .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Lazily, 1)
    )

    /**
     * Same pipeline as posts but fed by the locked-post query, so it changes whenever
     * setLockedPost, lockPost or unlockPost change a row.
     */
    private var lockedPosts: Flow<List<PostPreviewModel>> = PreviewListFlow(
        database.getPostDao().getLockedPost()
            .distinctUntilChanged()
            .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Lazily, 1)
    )

    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * Public because the template flow wrappers call it through the repository reference passed to
     * them.
     */
    val templateMapper = TemplateMapper()

    /**
     * Passes this so TemplateListFlow can reach templateMapper; templateMapper is declared above,
     * so it is already set when this field is built.
     */
    private var templates: Flow<List<TemplateModel2>> = TemplateListFlow(
        database.getTemplateDao().getTemplates()
            .distinctUntilChanged()
            .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Lazily, 1),
        this
    )

    override fun getThemesFlow(): Flow<List<ThemeItem>> {
        return themes
    }

    override fun getPostsFlow(): Flow<List<PostPreviewModel>> {
        return posts
    }

    override fun lockedPostsFlow(): Flow<List<PostPreviewModel>> {
        return lockedPosts
    }

    override fun getAllTemplates(): Flow<List<TemplateModel2>> {
        return templates
    }

    /**
     * Deletes the rows first, then the post folders through the storage helper; the Boolean result
     * comes only from the file deletion. A post with a null postId is passed to the DAO as -9999.
     */
    override suspend fun removePost(posts: Array<PostPreviewModel>): Boolean {
        database.getPostDao().deleteAll(posts.map { it.postId ?: -9999 })
        return downloadPost.deletePosts(posts)
    }

    /**
     * Uses the stored token unless it is missing or blank, or the caller forces a refresh. On
     * refresh the task runs on the sync repository's executor and the result arrives later through
     * TokenCallback, which saves it and then calls success; so success may be called on another
     * thread, after this function has already returned.
     */
    override suspend fun withAccessToken(refresh: Boolean, success: ((String) -> Unit)?) {
        val token = database.getAppStateDao().getValue("access_token")
        if (!token.isNullOrBlank() && !refresh) {
            Log.i("DATA_REPOSITORY_IMPL", "From Database")
            success?.invoke(token)
        } else {
            Log.i("DATA_REPOSITORY_IMPL", "REFRESH TOKEN")
            val callback = TokenCallback(this, success)
            syncRepository.executor.execute(TokenRefreshTask(syncRepository, callback))
        }
    }

    /**
     * Result: Success once the transaction is queued into runInTransaction, Error(5) on an HTTP
     * 403, and Error(4) for every other failure, including a successful response with an empty
     * body, a body that is not a HomeContentResponse, or an exception from the backup call.
     */
    override suspend fun requestWithToken(
        path: String,
        getAll: Boolean,
        activityId: String
    ): LoadResult {
        Log.i("DATA_REPOSITORY_IMPL", "loadHomeContent")
        try {
            var apiResponse: Response<*>?
            var failed = false
            // Only an IOException from the primary server is caught here; any other exception goes
            // to the outer handlers and skips the backup.
            try {
                apiResponse = this.analyticsApi.getHomeContent(path, activityId)
            } catch (oops: IOException) {
                Log.i("ERROR", "SERVER_01 ERROR")
                apiResponse = null
                failed = true
            }
            Log.i("POST_EDITOR_PREPARE", "HOME_CONTENT $apiResponse $path")
            // Fall back to the backup server when the first one failed or answered with an error
            if (failed || (apiResponse != null && !apiResponse.isSuccessful)) {
                // The backup result replaces the primary one even when it is also unsuccessful, so
                // the 403 check below looks at the backup response.
                apiResponse = this.backupAnalyticsApi.getHomeContent(path, activityId)
            }
            if (apiResponse != null) {
                if (apiResponse.isSuccessful) {
                    val body = apiResponse.body()
                    if (body != null) {
                        val response = body as HomeContentResponse
                        val themeEntities = ArrayList<ThemeEntity>()
                        val templateEntities = ArrayList<Template>()
                        // Templates already stored and up to date: (themeId, templateId) to position
                        val unchangedTemplates =
                            AtomicReference<MutableList<Pair<Pair<String, String>, Int>>?>(ArrayList())
                        // Themes are always rewritten from the response; their thumbnail fields
                        // are written as null.
                        for (theme in response.themes) {
                            themeEntities.add(
                                ThemeEntity(
                                    theme.themeId,
                                    theme.name,
                                    null,
                                    null,
                                    theme.order,
                                    theme.lastUpdate,
                                    theme.version,
                                    theme.status
                                )
                            )
                            // The template's position in the server list becomes its order, so
                            // index 0 is the first template of that theme.
                            theme.templates.forEachIndexed { index, template ->
                                val stored = this.database.getTemplateDao()
                                    .getTemplate(theme.themeId, template.templateId)
                                    .firstOrNull()
                                val entity = toPostTemplate(theme.themeId, template)
                                entity.order = index
                                // A template not in the database yet is always stored, whatever
                                // getAll says.
                                if (stored == null) {
                                    templateEntities.add(entity)
                                } else {
                                    val files = JSONObject(stored.thumbnail ?: "{small:'', preview:''}")
                                    var smallThumbnail = files.getString("small")
                                    var previewThumbnail = files.getString("preview")
                                    var thumbnailChanged = false
                                    // Only thumbnails that still point at the server are compared.
                                    // A stored value without the [SERVER] prefix (for example a
                                    // [LOCAL] one written by ThumbnailCallback) is kept and never
                                    // counts as changed. Example: stored "[SERVER]/a.jpg", server
                                    // sends "/b.jpg", so it becomes "[SERVER]/b.jpg" and
                                    // thumbnailChanged is true.
                                    if (smallThumbnail.startsWith("[SERVER]")
                                        && smallThumbnail != "[SERVER]" + template.thumbnail.small
                                    ) {
                                        smallThumbnail = "[SERVER]" + template.thumbnail.small
                                        thumbnailChanged = true
                                    }
                                    if (previewThumbnail.startsWith("[SERVER]")
                                        && previewThumbnail != "[SERVER]" + template.thumbnail.preview
                                    ) {
                                        previewThumbnail = "[SERVER]" + template.thumbnail.preview
                                        thumbnailChanged = true
                                    }
                                    OffsetDateTime.parse(stored.lastUpdate, DateTimeFormatter.ISO_DATE_TIME)
                                    OffsetDateTime.parse(template.lastUpdate, DateTimeFormatter.ISO_DATE_TIME)
                                    // A stored template is skipped when getAll is false, its
                                    // version is not older than the server's, and it is either
                                    // downloaded or has the same URL and unchanged thumbnails.
                                    // Example: not downloaded, same URL, same thumbnails, versions
                                    // 3 and 3, so it is skipped; with server version 4 it is
                                    // rewritten. getAll true rewrites every stored template.
                                    if (!getAll
                                        && (stored.downloaded || !thumbnailChanged && stored.templateUrl == template.templateUrl)
                                        && stored.version >= template.version
                                    ) {
                                        // Records ((themeId, templateId), index) so the
                                        // transaction still has the new position of a template
                                        // that is not rewritten.
                                        unchangedTemplates.get()!!.add(Pair(Pair(theme.themeId, template.templateId), index))
                                    } else {
                                        // The rewritten entity keeps the merged thumbnails worked
                                        // out above rather than the fresh [SERVER] values from
                                        // toPostTemplate, so local thumbnail references are not
                                        // lost.
                                        val updatedFiles = JSONObject()
                                        updatedFiles.put("small", smallThumbnail)
                                        updatedFiles.put("preview", previewThumbnail)
                                        entity.thumbnail = updatedFiles.toString()
                                        templateEntities.add(entity)
                                    }
                                }
                            }
                        }
                        this.database.runInTransaction(
                            HomeContentTransaction(this, templateEntities, themeEntities, unchangedTemplates)
                        )
                        return LoadResult.Success
                    }
                }
                // Reached when the response is unsuccessful or its body is null; only code 403
                // gets its own error, telling the caller to refresh the token and retry.
                if (apiResponse.raw().code == 403) {
                    return LoadResult.Error(
                        5,
                        "Forbidden request, please retry to refresh token."
                    )
                }
                Log.i("DataRepositoryImpl", "Other Response: ${apiResponse}")
            }
        } catch (oops: IOException) {
            Log.i("DataRepositoryImpl", "IOException: $oops")
        } catch (oops: HttpException) {
            Log.i("DataRepositoryImpl", "HttpException: $oops")
        } catch (oops: Exception) {
            Log.i("DataRepositoryImpl", "Exception: ${oops.message}")
        }
        return LoadResult.Error(4, "Failed to load from Server/Database")
    }

    /**
     * Creates the database row for a new post and returns its document. The row is inserted once
     * to get an id, and the id then sets the folder path and thumbnail paths. If both theme and
     * preview are given, the preview's ids and version win, because they are applied last.
     */
    suspend fun createNewEmptyPostModel(
        theme: TemplateModel2? = null,
        preview: PostPreviewModel? = null,
        width: Int = 1080,
        height: Int = 1080
    ): PostDocument {
        val post = PostDocument(null, null, null, null, null, null, null, null, null, false, false, 0, null, width, height, 8191)
        // Get Library
        var library = JSONObject()
        // Reads default_library.json from the assets line by line. Only FileNotFoundException is
        // caught, which leaves an empty library; other read errors or invalid JSON propagate to
        // the caller.
        try {
            val inputStream =
                TordetraApp.getAppContext().assets.open("default_library.json")
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            var line = bufferedReader.readLine()
            while (line != null) {
                stringBuilder.append(line)
                line = bufferedReader.readLine()
            }
            val jsonString = stringBuilder.toString()

            library = JSONObject(jsonString)

            inputStream.close()
        } catch (e: FileNotFoundException) {
            Log.i("POST_MODEL", e.message.toString())
        }
        post.content?.put("library", library)
        Log.i("POST_MODEL", "POST_MODEL_LIBRARY: $library")
        post.themeId = ""
        post.templateId = ""

        theme?.let {
            post.themeId = theme.themeId
            post.templateId = theme.templateId
            post.templateVersion = theme.version
        }

        preview?.let {
            post.themeId = preview.themeId
            post.templateId = preview.templateId
            post.templateVersion = preview.templateVersion
        }

        // UTC timestamps in ISO form with a literal Z; created and last update come from two
        // Date() calls, so they can differ by a moment.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        post.createdDate = sdf.format(Date()).toString()
        post.lastUpdate = sdf.format(Date()).toString()
        val mapper = PostEntityMapper()
        // The returned row id drives all the paths below: id 42 gives postUrl "posts/p0000042/"
        // and thumbnails "posts/p0000042/thumbSmall.jpg" and "posts/p0000042/preview.jpg".
        val uid = this.database.getPostDao().insert(mapper.toEntity(post.toPreviewModel()))
        post.postId = uid.toInt()
        post.postUrl = "posts/p%07d/".format(uid)
        post.thumbnail = PostFile(
            "${post.postUrl}thumbSmall.jpg",
            "${post.postUrl}preview.jpg"
        )
        // Inserted again now that postId, postUrl and thumbnail are set, so the stored row can
        // carry the paths derived from its own id.
        this.database.getPostDao().insert(mapper.toEntity(post.toPreviewModel()))
        return post
    }

    /**
     * Builds a fresh template row from server data, marking both thumbnail paths with the [SERVER]
     * prefix. fetchImageUrl and the sync in requestWithToken test for that prefix to tell remote
     * files from local ones. Example: small "/t/s.jpg" is stored as "[SERVER]/t/s.jpg".
     */
    fun toPostTemplate(themeId: String, templateDto: TemplateDto): Template {
        val files = JSONObject()
        files.put("small", "[SERVER]" + templateDto.thumbnail.small)
        files.put("preview", "[SERVER]" + templateDto.thumbnail.preview)

        return Template(
            themeId,
            templateDto.templateId,
            null,
            templateDto.templateUrl,
            files.toString(),
            templateDto.type,
            false,
            false,
            -1,
            templateDto.lastUpdate,
            "",
            templateDto.version,
            1
        )
    }

    /**
     * Single-post form of removePost: the row goes first, then the files; a null postId becomes
     * -9999.
     */
    suspend fun removePost(post: PostPreviewModel): Boolean {
        this.database.getPostDao().delete(post.postId ?: -9999)
        return downloadPost.deletePost(post)
    }

    /**
     * Clears every post row and then every post folder; only the folder result is returned.
     */
    override suspend fun removeAllPosts(): Boolean {
        this.database.getPostDao().clear()
        return downloadPost.clearPosts()
    }

    override fun clearTemplates() {
        this.database.getTemplateDao().clear()
    }

    /**
     * Stamps lastUpdate, writes the preview row, then waits for the storage helper to save the
     * content and thumbnail. The thumbnail paths are stored as JSON with keys small and preview;
     * putOpt leaves out a null path. createdDate and lastUpdate must be non-null or the !! throws
     * before anything is written.
     */
    override suspend fun savePost(post: PostDocument, thumbnail: Bitmap) {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        post.lastUpdate = sdf.format(Date()).toString()
        val dao = this.database.getPostDao()
        val entity = post.toPreviewModel()
        var files: String? = null
        if (entity.thumbnail != null) {
            val json = JSONObject()
            json.putOpt("small", entity.thumbnail?.small)
            json.putOpt("preview", entity.thumbnail?.preview)
            files = json.toString()
        }
        val e = PostEntity(
            0,
            entity.name,
            entity.themeId,
            entity.templateId,
            entity.templateVersion,
            entity.postUrl,
            files,
            false,
            false,
            0,
            entity.createdDate!!,
            entity.lastUpdate!!,
            897
        )

        // Row id 0 is used only when the post has no id yet; an existing id is copied so the
        // insert targets that post's row.
        entity.postId?.let {
            e.postId = it
        }
        dao.insert(e)
        // The continuation is handed to savePostContent; this call suspends until the helper
        // resumes it, unless the helper returns its result directly.
        suspendCoroutineUninterceptedOrReturn<Unit> { downloadPost.savePostContent(post, thumbnail, it) }
    }

    /** Duplicates each post: a new row (dated now, unlocked) and a copy of its folder (content, pictures, assets). */
    override suspend fun savePosts(posts: Array<PostPreviewModel>) {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val mapper = PostEntityMapper()
        val filesDir = TordetraApp.getAppContext().filesDir
        // Each copy gets its own new id and folder: copying a post stored in "posts/p0000007/"
        // whose new row gets id 12 copies the whole folder to "posts/p0000012/", overwriting any
        // files already there. A source post with a null postUrl throws at the !!.
        for (post in posts) {
            val now = sdf.format(Date()).toString()
            val copy = PostPreviewModel(null, post.name, post.themeId, post.templateId, null, null, now, now, false, post.templateVersion)
            val uid = this.database.getPostDao().insert(mapper.toEntity(copy))
            copy.postId = uid.toInt()
            copy.postUrl = "posts/p%07d/".format(uid)
            copy.thumbnail = PostFile("${copy.postUrl}thumbSmall.jpg", "${copy.postUrl}preview.jpg")
            File(filesDir, post.postUrl!!).copyRecursively(File(filesDir, copy.postUrl!!), true)
            // Second insert after postUrl and thumbnail are derived from the new id, the same
            // two-step pattern as createNewEmptyPostModel.
            this.database.getPostDao().insert(mapper.toEntity(copy))
        }
    }

    /**
     * Returns null when no row has that id.
     */
    override suspend fun getPost(id: Int): PostPreviewModel? {
        val mapper = PostEntityMapper()
        val e = this.database.getPostDao().getPost(id)
        return e?.let { mapper.toModel(it) }
    }

    /**
     * The row is created before the files. If createPost throws, the row and any files are removed
     * through removePost and the same exception is thrown on to the caller.
     */
    override suspend fun createNewPost(template: TemplateModel2): PostDocument {
        val post = createNewEmptyPostModel(template)
        return try {
            downloadPost.createPost(post, template)
        } catch (e: Exception) {
            // Drop the stored post again before rethrowing
            post.postId?.let {
                removePost(post.toPreviewModel())
            }
            throw e
        }
    }

    /**
     * Creates the row at the requested size, then lets the storage helper create the blank post's
     * files.
     */
    override suspend fun createNewPost(width: Int, height: Int): PostDocument {
        return downloadPost.createBlankPost(
            createNewEmptyPostModel(
                width = width,
                height = height
            )
        )
    }

    /**
     * A new shared flow is built on each call. With WhileSubscribed it stops querying when its
     * last collector leaves, unlike the class-level flows, which keep running once started.
     */
    override suspend fun getTemplatesByTheme(typeId: String): Flow<List<TemplateModel2>> {
        val templates = this.database.getTemplateDao().observeTemplatesByTheme(typeId)
            .distinctUntilChanged()
            .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.WhileSubscribed(), 1)
        return TemplatesFlow(templates, this)
    }

    /**
     * Not shared: each collector runs its own query, and a missing template is emitted as null.
     */
    override fun getTemplate(themeId: String, templateId: String): Flow<TemplateModel2?> {
        val template = this.database.getTemplateDao().getTemplate(themeId, templateId)
        return TemplateFlow(template, this)
    }

    /**
     * Returns the mapped sticker sets, an empty list when neither server gives a usable body, or
     * null when an exception escapes, such as one from the backup call. deviceId, success and e
     * are not used by this code.
     */
    override suspend fun getStickers(
        query: String,
        deviceId: String,
        success: ((String) -> Unit)?,
        e: (() -> Unit)?
    ): List<StickerSetModel>? {
        try {
            var response: Response<*>?
            var failed = true
            try {
                response = this.analyticsApi.getStickers(query)
                failed = false
            } catch (oops: IOException) {
                Log.i("GET_STICKER_ERROR", "{${oops.message}} SERVER_01 ERROR")
                response = null
            }
            Log.i("POST_EDITOR_PREPARE", query.toString())
            Log.i("POST_EDITOR_PREPARE", response.toString())
            // Fall back to the backup server when the first one failed or answered with an error
            if (failed || (response != null && !response.isSuccessful)) {
                response = this.backupAnalyticsApi.getStickers(query)
            }
            val set = mutableListOf<StickerSetModel>()
            if (response != null && response.isSuccessful) {
                val aResponse = response.body()
                if (aResponse != null) {
                    val stickers = aResponse as StickersResponse
                    val mapper = StickerSetMapper()
                    Log.i("POST_EDITOR_PREPARE", stickers.toString())
                    stickers.stickerSets.forEach { t ->
                        set.add(mapper.toModel(t))
                    }
                }
            }
            Log.i("POST_EDITOR_PREPARE", set.toString())
            return set
        } catch (oops: IOException) {
            Log.i("POST_EDITOR_PREPARE", "IOException: $oops")
        } catch (oops: HttpException) {
            Log.i("POST_EDITOR_PREPARE", "HttpException: $oops")
        } catch (oops: Exception) {
            Log.i(
                "POST_EDITOR_PREPARE",
                "Exception: ${oops.message}"
            )
        }
        return null
    }

    /**
     * Picks the small thumbnail unless type is "preview". Only a path with the [SERVER] prefix is
     * downloaded, using the part after the prefix on the content host; otherwise nothing happens
     * and neither success nor e is called. On success ThumbnailCallback stores the local path
     * before calling success.
     */
    override fun fetchImageUrl(
        type: String,
        template: TemplateModel2,
        success: (String) -> Unit,
        e: (() -> Unit)?
    ) {
        var filePath = template.thumbnail.small

        if (type == "preview") {
            filePath = template.thumbnail.preview
        }

        if (filePath != null && filePath.startsWith("[SERVER]")) {
            Log.i("DATA_REPOSITORY_IMPL", "Downloading Thumbnail")
            downloader.downloadTemplateAsset(
                type,
                ServerAddresses.of("https://content.example" + filePath.substringAfter("[SERVER]")),
                template.themeId,
                template.templateId,
                ThumbnailCallback(template, type, this, success),
                e
            )
        }
    }

    /**
     * The success lambda first marks the template as downloaded with the current UTC time and then
     * calls success. failure is wrapped in CompletionCallback. Like savePost, this suspends on the
     * continuation handed to the downloader.
     */
    override suspend fun downloadTemplate(
        template: TemplateModel2,
        success: (() -> Unit)?,
        failure: () -> Unit
    ) {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        suspendCoroutineUninterceptedOrReturn<Unit> { downloader.downloadTemplate(
            template,
            {
                this.database.getTemplateDao()
                    .setDownloaded(template.themeId, template.templateId, sdf.format(Date()).toString())
                success?.invoke()
            },
            CompletionCallback(failure),
            it
        ) }
    }

    /**
     * The event carries user and account; an IOException from both servers is logged and
     * swallowed, while any other exception reaches the caller.
     */
    override suspend fun postPreviewTemplate(template: String, user: String, account: String) {
        try {
            val event = PreviewTemplateEvent()
            event.user = user
            event.account = account
            this.sendAnalytics(
                template,
                event,
                "PREVIEW_TEMPLATE"
            )
        } catch (oops: IOException) {
            Log.i("ERROR", "Analytics error - Preview Template")
        }
    }


    /**
     * Same pattern as postPreviewTemplate with a view event; value is passed on as the token
     * argument of the API call.
     */
    override suspend fun postViewTemplate(value: String, user: String, account: String) {
        try {
            val event = ViewTemplateEvent()
            event.user = user
            event.account = account
            this.sendAnalytics(
                value,
                event,
                "VIEW_TEMPLATE"
            )
        } catch (oops: IOException) {
            Log.i("ERROR", "Analytics error - View Template")
        }
    }

    /**
     * Same pattern with a download event and type DOWNLOAD_TEMPLATE.
     */
    override suspend fun postDownloadTemplate(template: String, user: String, account: String) {
        try {
            val event = DownloadTemplateEvent()
            event.user = user
            event.account = account
            this.sendAnalytics(
                template,
                event,
                "DOWNLOAD_TEMPLATE"
            )
        } catch (oops: IOException) {
            Log.i("ERROR", "Analytics error - DOWNLOAD Template")
        }
    }

    /**
     * This event has no user or account set; only an IOException is caught.
     */
    override suspend fun postInitiateSubscriptionProcess(initiate: String) {
        try {
            this.sendAnalytics(
                initiate,
                InitiateSubscriptionProcessEvent(),
                "INITIATE_SUBSCRIPTION_PROCESS"
            )
        } catch (oops: IOException) {
            Log.i("ERROR", "Analytics error - Create New Post")
        }
    }

    /**
     * Same as postInitiateSubscriptionProcess with a transfer purchase event.
     */
    override suspend fun postInitiateTransferPurchase(initiate: String) {
        try {
            this.sendAnalytics(
                initiate,
                InitiateTransferPurchaseEvent(),
                "INITIATE_TRANSFER_PURCHASE"
            )
        } catch (oops: IOException) {
            Log.i("ERROR", "Analytics error - Create New Post")
        }
    }

    /**
     * Sends a bare create-new-post event; only an IOException is caught and logged.
     */
    override suspend fun postCreateNewPost(create: String) {
        try {
            this.sendAnalytics(
                create,
                CreateNewPostEvent(),
                "CREATE_NEW_POST"
            )
        } catch (oops: IOException) {
            Log.i("ANALYTICS_ERROR", "Analytics error - Create New Post")
        }
    }

    /**
     * Like postPreviewTemplate, but the event type is CREATE_A_NEW_POST_FROM_TEMPLATE.
     */
    override suspend fun postCreateNewPostFromTemplate(
        createNew: String,
        user: String,
        account: String
    ) {
        try {
            val event = CreateNewPostFromTemplateEvent()
            event.user = user
            event.account = account
            this.sendAnalytics(
                createNew,
                event,
                "CREATE_A_NEW_POST_FROM_TEMPLATE"
            )
        } catch (oops: IOException) {
            Log.i("ERROR", "Analytics error - Create New Post From Template")
        }
    }

    /**
     * Marks the given post ids as locked; lockPost below uses the same DAO call with a single id.
     * The change reaches lockedPostsFlow through its query.
     */
    override fun setLockedPost(lockedPosts: Array<Int>) {
        database.getPostDao().setLocked(lockedPosts.toList())
    }

    /**
     * Template locking is done entirely by the DAO query; unlockTemplates is its counterpart.
     */
    override fun lockTemplates() {
        Log.i("DataRepositoryImpl", "lockTemplates()")
        this.database.getTemplateDao().lockPremiumTemplates()
    }

    override fun unlockTemplates() {
        this.database.getTemplateDao().unlockPremiumTemplates()
    }

    override fun lockPost(id: Int) {
        database.getPostDao().setLocked(listOf(id))
    }

    override fun unlockPost(id: Int) {
        database.getPostDao().unlockPost(id)
    }

    /**
     * Returned without distinctUntilChanged or sharing, so each collector runs its own query.
     */
    override fun getLockedPostIds(): Flow<List<Int>> {
        return database.getPostDao().getLockedIds()
    }

    override fun downloadFile(
        path: String,
        fileName: String,
        success: (String) -> Unit,
        failure: () -> Unit
    ) {
        downloadPost.downloadImage(path, fileName, success, failure)
    }

    override fun getPostContent(id: Int, path: String): JSONObject {
        return downloadPost.readContentJson(id, path)
    }

    /**
     * A returned response, successful or not, ends the call at once. Only an IOException from the
     * primary server leads to the backup, and an exception from the backup goes to the caller. The
     * backup's outcome is only logged; an unknown type gives null and logs FALSE.
     */
    suspend fun sendAnalytics(appClassName: String, event: Any, get: String) {
        try {
            callAnalyticsApi(this.analyticsApi, appClassName, event, get)
            return
        } catch (oops: IOException) {
            // The backup server is tried below
        }
        val backupResponse = callAnalyticsApi(this.backupAnalyticsApi, appClassName, event, get)
        Log.i(
            "ANALYTICS",
            if (backupResponse != null && backupResponse.isSuccessful) "BACKUP_RESPONSE TRUE" else "BACKUP_RESPONSE FALSE"
        )
    }

    /**
     * Dispatches on the type string and casts event to the matching class; a mismatched event
     * throws ClassCastException, and an unknown type returns null without any call.
     */
    suspend fun callAnalyticsApi(api: ContentApi, token: String, event: Any, type: String): Response<Any>? {
        when (type) {
            "PREVIEW_TEMPLATE" -> return api.postPreviewTemplate(token, event as PreviewTemplateEvent)
            "INITIATE_TRANSFER_PURCHASE" -> return api.postInitiateTransferPurchase(token, event as InitiateTransferPurchaseEvent)
            "CREATE_A_NEW_POST_FROM_TEMPLATE" -> return api.postCreateNewPostFromTemplate(token, event as CreateNewPostFromTemplateEvent)
            "DOWNLOAD_TEMPLATE" -> return api.postDownloadTemplate(token, event as DownloadTemplateEvent)
            "INITIATE_SUBSCRIPTION_PROCESS" -> return api.postInitiateSubscriptionProcess(token, event as InitiateSubscriptionProcessEvent)
            "CREATE_NEW_POST" -> return api.postCreateNewPost(token, event as CreateNewPostEvent)
            "VIEW_TEMPLATE" -> return api.postViewTemplate(token, event as ViewTemplateEvent)
        }
        return null
    }

    companion object {
        // For Singleton instantiation
        @Volatile
        @JvmField
        var instance: DataRepositoryImpl? = null
    }
}

// ---------- Mappers de flujos ----------
internal class TemplatesFlow(private val upstream: Flow<List<Template>>, val repository: DataRepositoryImpl) : Flow<List<TemplateModel2>> {
    /**
     * Wraps each collector so every list from the upstream is mapped to template models before it
     * reaches it.
     */
    override suspend fun collect(collector: FlowCollector<List<TemplateModel2>>) {
        upstream.collect(TemplatesFlowCollector(collector,repository))
    }
}

/**
 * The generic T is cast back to a list of templates on each emit; the cast is unchecked, so a
 * wrong element type would only fail when an element is used.
 */
internal class TemplatesFlowCollector<T>(private val downstream: FlowCollector<List<TemplateModel2>>, val repository: DataRepositoryImpl) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val templates = value as List<Template>
        downstream.emit(repository.templateMapper.toTemplateModels(templates))
    }
}

/**
 * Single-template form: null from the upstream passes through as null.
 */
internal class TemplateFlow(private val upstream: Flow<Template?>, val repository: DataRepositoryImpl) : Flow<TemplateModel2?> {
    override suspend fun collect(collector: FlowCollector<TemplateModel2?>) {
        upstream.collect(TemplateFlowCollector(collector,repository))
    }
}

internal class TemplateFlowCollector<T>(private val down: FlowCollector<TemplateModel2?>, val repository: DataRepositoryImpl) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val t = value as Template?
        down.emit(t?.let { repository.templateMapper.toTemplateModel(it) })
    }
}

/**
 * Same mapping as TemplatesFlow, used for the repository-wide templates flow.
 */
internal class TemplateListFlow(private val upstream: Flow<List<Template>>, val repository: DataRepositoryImpl) : Flow<List<TemplateModel2>> {
    override suspend fun collect(collector: FlowCollector<List<TemplateModel2>>) {
        upstream.collect(TemplateListCollector(collector,repository))
    }
}

internal class TemplateListCollector<T>(private val downstream: FlowCollector<List<TemplateModel2>>, val repository: DataRepositoryImpl) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val list = value as List<Template>
        downstream.emit(repository.templateMapper.toTemplateModels(list))
    }
}

/**
 * Used for the locked-post flow; a new PostEntityMapper maps each emitted list.
 */
internal class PreviewListFlow(private val upstream: Flow<List<PostEntity>>) : Flow<List<PostPreviewModel>> {
    override suspend fun collect(collector: FlowCollector<List<PostPreviewModel>>) {
        upstream.collect(PreviewListCollector(collector))
    }
}

internal class PreviewListCollector<T>(private val downstream: FlowCollector<List<PostPreviewModel>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val entities = value as List<PostEntity>
        downstream.emit(PostEntityMapper().toModels(entities))
    }
}

/**
 * Same mapping as PreviewListFlow, applied to the full post list.
 */
internal class SummaryListFlow(private val upstream: Flow<List<PostEntity>>) : Flow<List<PostPreviewModel>> {
    override suspend fun collect(collector: FlowCollector<List<PostPreviewModel>>) {
        upstream.collect(SummaryListCollector(collector))
    }
}

internal class SummaryListCollector<T>(private val downstream: FlowCollector<List<PostPreviewModel>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val entities = value as List<PostEntity>
        downstream.emit(PostEntityMapper().toModels(entities))
    }
}

/**
 * Maps theme rows to ThemeItem by hand rather than through a mapper class.
 */
internal class EntityListFlow(private val upstream: Flow<List<ThemeEntity>>) : Flow<List<ThemeItem>> {
    override suspend fun collect(collector: FlowCollector<List<ThemeItem>>) {
        upstream.collect(EntityListCollector(collector))
    }
}

internal class EntityListCollector<T>(private val down: FlowCollector<List<ThemeItem>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val src = value as List<ThemeEntity>
        // Presized to the input, so an empty theme list emits an empty list rather than being
        // skipped.
        val out = ArrayList<ThemeItem>(src.size)
        for (e in src) out.add(
            ThemeItem(
                e.themeId,
                e.name,
                e.thumbnailSmall,
                e.thumbnailLarge,
                e.lastUpdate,
                e.version,
                e.status
            )
        )
        down.emit(out)
    }
}

// ---------- Callbacks de utilidades ----------
internal class TokenCallback(private val repo: DataRepositoryImpl, private val onToken: ((String) -> Unit)?) : (String) -> Unit {
    /**
     * The save is queued on the repository executor and onToken is called right after queueing, so
     * the caller may get the token before it is stored. A null onToken still saves the token.
     */
    override fun invoke(newToken: String) {
        repo.executor.execute(SaveTokenRunnable(repo,newToken))
        if (onToken != null) {
            onToken.invoke(newToken)
            Log.i("DATA_REPOSITORY_IMPL" , "NEW TOKEN")
        }
    }
}

internal class ThumbnailCallback(private val template: TemplateModel2, private val size: String, private val repo: DataRepositoryImpl, private val onDone: ((String) -> Unit)?) : (String) -> Unit {
    /**
     * Writes both thumbnail paths back, replacing only the downloaded size with "[LOCAL]" plus the
     * file path. Example: size "small" and targetUrl "/f/s.jpg" store small "[LOCAL]/f/s.jpg"
     * while preview keeps its [SERVER] value. Any other size stores both unchanged.
     */
    override fun invoke(targetUrl: String) {
        Log.i("DATA_REPOSITORY_IMPL" , "Thumbnail Downloaded")
        val json = JSONObject()
        json.put("preview", template.thumbnail.preview)
        json.put("small", template.thumbnail.small)

        // Downloaded file replaces the chosen size with a local reference
        if (size == "preview") json.put("preview", "[LOCAL]" + targetUrl)
        else if (size == "small") json.put("small", "[LOCAL]" + targetUrl)

        // The database is updated before onDone runs, so by the time the caller hears of the
        // download the row already points to the local file.
        repo.database.getTemplateDao().updateThumbnail(json.toString(), template.themeId, template.templateId)
        onDone?.invoke(targetUrl)
    }
}

internal class CompletionCallback(private val onComplete: (() -> Unit)?) : () -> Unit {
    /**
     * Adapts an optional failure callback to the non-null function type the downloader takes; null
     * makes it do nothing.
     */
    override fun invoke() {
        onComplete?.invoke()
    }
}
