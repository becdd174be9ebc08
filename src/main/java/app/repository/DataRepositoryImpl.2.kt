/*
 * Acts as the app's data repository over the local database, PostStorage and TemplateStorage file
 * stores, and two ContentApi clients, where the second is a backup for the first. Database queries
 * are exposed as flows that drop repeated equal lists and are shared with a replay of one, then
 * wrapped in mapping flows. loadHomeContent fetches themes and templates, compares each template
 * with its stored row, and hands new, changed and unchanged sets to one database transaction. A
 * new post's row is inserted first, because its generated id names the preview directory;
 * PostStorage then writes the post files. Analytics events go through sendAnalytics, which asks
 * the backup server only when the primary call throws an IOException.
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
import domain.DataRepository
import domain.LoadResult
import entity.PostEntity
import entity.PostEntityMapper
import entity.TemplateEntity
import entity.ThemeEntity
import io.mivalin.android.tordetra.TordetraApp
import io.mivalin.android.tordetra.data.db.AppDatabase
import io.mivalin.android.tordetra.data.network.mivalinAPI.models.TemplateDto
import io.mivalin.android.tordetra.data.network.mivalinAPI.responses.HomeContentResponse
import io.mivalin.android.tordetra.data.network.mivalinAPI.responses.StickersResponse
import java.io.BufferedReader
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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.shareIn
import mappers.StickerSetMapper
import app.postmodel.PostDocument
import app.postmodel.PostFile
import app.postmodel.PostPreviewModel
import app.postmodel.StickerSetModel
import model.Template
import app.postmodel.ThemeItem
import org.json.JSONObject
import retrofit2.HttpException
import coroutines.retrofit.Response
import storage.ActivityRef
import app.storage.dao.PostStorage
import app.storage.dao.TemplateStorage
import app.data.sync.SyncRepository
import tasks.TokenRefreshTask
import themes.ThemeEntry
import transactions.HomeContentTransaction

/**
 * The two ContentApi instances are the primary and backup servers used by loadHomeContent,
 * getStickers and sendAnalytics. downloader handles template and thumbnail downloads, downloadPost
 * handles post files, and database supplies the theme, post, template and app-state DAOs.
 */
class DataRepositoryImpl constructor(
    private val executor: Executor,
    private val apiService: ActivityRef,
    private val downloader: TemplateStorage,
    private var downloadPost: PostStorage,
    private val analyticsApi: ContentApi,
    private val backupAnalyticsApi: ContentApi,
    private val syncRepository: SyncRepository,
    private val database: AppDatabase
) : DataRepository {

    /**
     * distinctUntilChanged skips a re-emitted list equal to the last one. shareIn with
     * SharingStarted.Lazily starts the query at the first collector and keeps it running in this
     * Main-dispatcher scope, replaying the latest list to later collectors, so many collectors
     * share one query.
     */
    private var themeEntries: Flow<List<ThemeEntry>> = database.getThemeDao().getThemeEntries()
        .distinctUntilChanged()
        .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Lazily, 1)

    /**
     * The same shared and deduplicated query pattern as themeEntries, wrapped in EntityListFlow so
     * that collectors receive ThemeItem lists.
     */
    private var themes: Flow<List<ThemeItem>> = EntityListFlow(
        database.getThemeDao().getThemes()
            .distinctUntilChanged()
            .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Lazily, 1)
    )

    /**
     * All posts, shared like themeEntries and wrapped in SummaryListFlow to yield PostPreviewModel
     * lists.
     */
    private var posts: Flow<List<PostPreviewModel>> = SummaryListFlow(
        database.getPostDao().getAll()
            .distinctUntilChanged()
            .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Lazily, 1)
    )

    /**
     * Locked posts only, from getLockedPost, wrapped in PreviewListFlow.
     */
    private var lockedPosts: Flow<List<PostPreviewModel>> = PreviewListFlow(
        database.getPostDao().getLockedPost()
            .distinctUntilChanged()
            .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.Lazily, 1)
    )

    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * Stored templates, shared like the other flows. The wrapper also receives this repository
     * instance.
     */
    private var templates: Flow<List<Template>> = TemplateListFlow(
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

    /**
     * Returns the same shared flow on every call. loadHomeContent changes the rows behind it, and
     * collectors then see the new list.
     */
    override fun getHomeContent(): Flow<List<Template>> {
        return templates
    }

    /**
     * Database rows are deleted before the files. A null id is sent as -9999, so the id list has
     * one entry per post. The returned Boolean reflects only the file deletion.
     */
    override suspend fun removePost(posts: Array<PostPreviewModel>): Boolean {
        database.getPostDao().deleteAll(posts.map { it.id ?: -9999 })
        return downloadPost.deletePosts(posts)
    }

    /**
     * The stored access_token is used unless it is blank or refresh is true. Otherwise a
     * TokenRefreshTask is handed to syncRepository's executor, and AccessTokenCallback receives
     * its result, so success is not invoked directly by this function in that branch.
     */
    override suspend fun requestAccessToken(refresh: Boolean, success: ((String) -> Unit)?) {
        val token = database.getAppStateDao().getValue("access_token")
        if (token.isNotBlank() && !refresh) {
            Log.i("DATA_REPOSITORY_IMPL", "From Database")
            success?.invoke(token)
        } else {
            Log.i("DATA_REPOSITORY_IMPL", "REFRESH TOKEN")
            val callback = AccessTokenCallback(this, success)
            syncRepository.executor.execute(TokenRefreshTask(syncRepository, callback))
        }
    }

    /**
     * Returns Success only when a successful response with a non-null body has been processed and
     * the transaction has run. It returns Error(5) when the last server asked answered 403, and
     * Error(4) for every other outcome, including any exception thrown along the way.
     */
    override suspend fun loadHomeContent(
        path: String,
        getAll: Boolean,
        activityId: String
    ): LoadResult {
        Log.i("DATA_REPOSITORY_IMPL", "loadHomeContent")
        try {
            var apiResponse: Response<*>?
            var failed = false
            // Only an IOException from the primary server is caught here. Any other exception from
            // it goes straight to the outer catches without trying the backup.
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
                // The backup's response replaces the primary's even when it is also unsuccessful.
                // An exception from the backup reaches the outer catches and ends as Error(4).
                apiResponse = this.backupAnalyticsApi.getHomeContent(path, activityId)
            }
            if (apiResponse != null) {
                if (apiResponse.isSuccessful) {
                    val body = apiResponse.body()
                    if (body != null) {
                        // Unchecked cast: a body of another type throws ClassCastException, which
                        // the generic catch turns into Error(4).
                        val response = body as HomeContentResponse
                        val themeEntities = ArrayList<ThemeEntity>()
                        val templateEntities = ArrayList<TemplateEntity>()
                        // Templates already stored and up to date: (themeId, templateId) to position
                        val unchangedTemplates =
                            AtomicReference<MutableList<Pair<Pair<String, String>, Int>>?>(ArrayList())
                        // Every theme in the response becomes a ThemeEntity, whether or not any of
                        // its templates changed.
                        for (theme in response.result) {
                            themeEntities.add(
                                ThemeEntity(
                                    id = theme.id,
                                    name = theme.name,
                                    order = theme.order,
                                    thumbnail = theme.thumbnail,
                                    type = theme.type,
                                    templateCount = theme.templateCount
                                )
                            )
                            // index is the template's position in its theme's file list.
                            // firstOrNull takes only the first emission of the stored-template
                            // flow, so this is a one-shot lookup for each template.
                            theme.files.forEachIndexed { index, template ->
                                val stored = this.database.getTemplateDao()
                                    .getTemplate(theme.id, template.id)
                                    .firstOrNull()
                                // Built from server data before the comparison. It is kept only
                                // when the template is new or counts as changed.
                                val entity = toPostTemplate(theme.id, template)
                                entity.position = index
                                if (stored == null) {
                                    templateEntities.add(entity)
                                } else {
                                    // When stored.files is null, a default object with both keys
                                    // is parsed, so the getString calls below find their keys.
                                    val files = JSONObject(stored.files ?: "{small:'', preview:''}")
                                    var smallThumbnail = files.getString("small")
                                    var previewThumbnail = files.getString("preview")
                                    var thumbnailChanged = false
                                    // Only values still carrying the [SERVER] prefix are compared
                                    // with the server; any other stored value is left as is.
                                    // Example: stored "[SERVER]/a.jpg" with server thumb "/b.jpg"
                                    // becomes "[SERVER]/b.jpg" and sets thumbnailChanged.
                                    if (smallThumbnail.startsWith("[SERVER]")
                                        && smallThumbnail != "[SERVER]" + template.files.thumb
                                    ) {
                                        smallThumbnail = "[SERVER]" + template.files.thumb
                                        thumbnailChanged = true
                                    }
                                    if (previewThumbnail.startsWith("[SERVER]")
                                        && previewThumbnail != "[SERVER]" + template.files.preview
                                    ) {
                                        previewThumbnail = "[SERVER]" + template.files.preview
                                        thumbnailChanged = true
                                    }
                                    // The parse results are not kept, but a malformed timestamp on
                                    // either side throws DateTimeParseException, and the generic
                                    // catch turns that into Error(4).
                                    OffsetDateTime.parse(stored.updatedAt, DateTimeFormatter.ISO_DATE_TIME)
                                    OffsetDateTime.parse(template.updatedAt, DateTimeFormatter.ISO_DATE_TIME)
                                    // && binds tighter than ||, so a template is unchanged when
                                    // getAll is false, it is downloaded or has neither a thumbnail
                                    // nor a content change, and the stored version is at least the
                                    // server's. Example: stored version 3 and downloaded, with
                                    // server version 3, is unchanged; server version 4 rewrites
                                    // it. getAll = true rewrites every stored template.
                                    if (!getAll
                                        && (stored.downloaded || !thumbnailChanged && stored.content == template.content)
                                        && stored.version >= template.version
                                    ) {
                                        unchangedTemplates.get()!!.add(Pair(Pair(theme.id, template.id), index))
                                    } else {
                                        // A changed template keeps the merged thumbnail values
                                        // instead of the fresh [SERVER] ones from toPostTemplate.
                                        // Values that still carry the prefix already equal the
                                        // server's, so only stored values without the prefix
                                        // survive here.
                                        val updatedFiles = JSONObject()
                                        updatedFiles.put("small", smallThumbnail)
                                        updatedFiles.put("preview", previewThumbnail)
                                        entity.files = updatedFiles.toString()
                                        templateEntities.add(entity)
                                    }
                                }
                            }
                        }
                        // Inserts and the handling of unchanged templates run in one transaction,
                        // after all network work and per-template lookups have finished.
                        this.database.runInTransaction(
                            HomeContentTransaction(this, templateEntities, themeEntities, unchangedTemplates)
                        )
                        return LoadResult.Success
                    }
                }
                // Reached when the response was unsuccessful or its body was null. A 403 gets its
                // own error code so the caller can refresh the token and retry.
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
        // Every path that neither returned Success nor returned the 403 error ends here, including
        // caught exceptions and a null response.
        return LoadResult.Error(4, "Failed to load from Server/Database")
    }

    /**
     * Builds a PostDocument of the given size, 1080 by 1080 by default, embeds the bundled
     * default_library.json as content.library, and stores it twice. The first insert yields the id
     * that names the preview directory; the second writes the directory and file paths.
     */
    suspend fun createNewEmptyPostModel(
        theme: Template? = null,
        preview: PostPreviewModel? = null,
        width: Int = 1080,
        height: Int = 1080
    ): PostDocument {
        val post = PostDocument(width = width, height = height)
        // Get Library
        var library = JSONObject()
        // Only FileNotFoundException is handled, and library then stays an empty JSONObject. Other
        // IO or JSON errors propagate to the caller.
        try {
            val inputStream =
                TordetraApp.getContext().assets.open("default_library.json")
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
        // With a null content, the library is not stored and no error is raised.
        post.content?.put("library", library)
        Log.i("POST_MODEL", "POST_MODEL_LIBRARY: $library")
        post.templateId = ""
        post.displayName = ""

        // Fields are first blanked, then filled from theme, then from preview, so preview wins
        // when both are passed.
        theme?.let {
            post.templateId = theme.id
            post.displayName = theme.name
            post.mode = theme.mode
        }

        preview?.let {
            post.templateId = preview.templateId
            post.displayName = preview.displayName
            post.mode = preview.mode
        }

        // Formats in UTC with a literal Z, giving a second-precision timestamp.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        post.createdAt = sdf.format(Date()).toString()
        post.modifiedAt = sdf.format(Date()).toString()
        val mapper = PostEntityMapper()
        // The DAO's returned id for the first insert becomes the post id.
        val uid = this.database.getPostDao().insert(mapper.toEntity(post.toPreviewModel()))
        post.id = uid.toInt()
        // Zero-padded to seven digits: id 42 gives posts/p0000042/.
        post.previewDir = "posts/p%07d/".format(uid)
        post.files = PostFile(
            "${post.previewDir}thumbSmall.jpg",
            "${post.previewDir}preview.jpg"
        )
        // Inserts again, now with the id set and with previewDir and files filled in.
        this.database.getPostDao().insert(mapper.toEntity(post.toPreviewModel()))
        return post
    }

    /**
     * The [SERVER] prefix on both paths marks files still on the server. loadHomeContent compares
     * only prefixed values, and downloadThumbnail downloads only prefixed paths.
     */
    fun toPostTemplate(themeId: String, templateDto: TemplateDto): TemplateEntity {
        val files = JSONObject()
        files.put("small", "[SERVER]" + templateDto.files.thumb)
        files.put("preview", "[SERVER]" + templateDto.files.preview)

        return TemplateEntity(
            themeId,
            templateDto.id,
            null,
            templateDto.content,
            files.toString(),
            templateDto.type,
            false,
            false,
            -1,
            templateDto.updatedAt,
            "",
            templateDto.version,
            1
        )
    }

    /**
     * Single-post variant outside the DataRepository interface. createNewPost uses it to undo a
     * failed creation; rows are deleted before files, as in the array version.
     */
    suspend fun removePost(post: PostPreviewModel): Boolean {
        this.database.getPostDao().delete(post.id ?: -9999)
        return downloadPost.removePost(post)
    }

    /**
     * Empties the post table and then asks PostStorage to clear the post files. The result
     * reflects only the file step.
     */
    override suspend fun removeAllPosts(): Boolean {
        this.database.getPostDao().clear()
        return downloadPost.clearPosts()
    }

    override fun clearTemplates() {
        this.database.getTemplateDao().clear()
    }

    /**
     * Stamps modifiedAt, writes the preview files as the same small/preview JSON used for
     * templates, and inserts a PostEntity. putOpt omits a key whose value is null. The !! on
     * createdAt and modifiedAt throws when either is missing. Post content and thumbnail are
     * written after the row.
     */
    override suspend fun savePost(post: PostDocument, thumbnail: Bitmap) {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        post.modifiedAt = sdf.format(Date()).toString()
        val dao = this.database.getPostDao()
        val entity = post.toPreviewModel()
        var files: String? = null
        if (entity.files != null) {
            val json = JSONObject()
            json.putOpt("small", entity.files?.thumbSmall)
            json.putOpt("preview", entity.files?.preview)
            files = json.toString()
        }
        val e = PostEntity(
            name = entity.name,
            templateId = entity.templateId,
            displayName = entity.displayName,
            mode = entity.mode,
            previewDir = entity.previewDir,
            files = files,
            createdAt = entity.createdAt!!,
            modifiedAt = entity.modifiedAt!!
        )

        // When the preview already has an id, it is copied to the entity before the insert.
        entity.id?.let {
            e.id = it
        }
        dao.insert(e)
        downloadPost.savePostContent(post, thumbnail)
    }

    override suspend fun getPost(id: Int): PostPreviewModel? {
        val mapper = PostEntityMapper()
        val e = this.database.getPostDao().getPost(id)
        // The row is read by id and turned into a PostPreviewModel by PostEntityMapper.
        return mapper.toPreviewModel(e)
    }

    /**
     * The database row exists before PostStorage creates the files. If creation throws, the row
     * and files are removed through removePost and the exception is rethrown.
     */
    override suspend fun createNewPost(template: Template): PostDocument {
        val post = createNewEmptyPostModel(template)
        return try {
            downloadPost.createPost(post, template)
        } catch (e: Exception) {
            // Drop the stored post again before rethrowing
            post.id?.let {
                removePost(post.toPreviewModel())
            }
            throw e
        }
    }

    /**
     * Unlike the template variant, there is no cleanup here if createBlankPost throws after the
     * row was inserted.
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
     * Each call builds a new shared flow in a new Main scope. WhileSubscribed stops the query when
     * the last collector leaves, unlike the Lazily-started fields.
     */
    override suspend fun getTemplatesByType(typeId: String): Flow<List<Template>> {
        val templates = this.database.getTemplateDao().getTemplatesByType(typeId)
            .distinctUntilChanged()
            .shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.WhileSubscribed(), 1)
        return TemplatesFlow(templates, this)
    }

    /**
     * Not deduplicated or shared: each collector of the wrapper runs its own query.
     */
    override fun getTemplate(themeId: String, templateId: String): Flow<Template> {
        val template = this.database.getTemplateDao().getTemplate(themeId, templateId)
        return TemplateFlow(template, this)
    }

    /**
     * Uses the same primary-then-backup order as loadHomeContent, but failed starts as true and is
     * cleared only after the primary call returns. Returns an empty list when no successful
     * response with a body arrives, and null only when an exception escapes. The success and e
     * callbacks are not invoked here.
     */
    override suspend fun getStickers(
        query: String,
        deviceId: String,
        success: (String) -> Unit,
        e: () -> Unit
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
                    stickers.result.forEach { t ->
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
     * Uses the preview path when type is "preview" and the small thumbnail for any other type.
     * Only [SERVER]-prefixed paths are downloaded, with the prefix replaced by the content host.
     * Otherwise nothing happens and neither callback runs.
     */
    override fun downloadThumbnail(
        type: String,
        template: Template,
        success: (String) -> Unit,
        e: () -> Unit
    ) {
        var filePath = template.files.thumbSmall

        if (type == "preview") {
            filePath = template.files.preview
        }

        if (filePath != null && filePath.startsWith("[SERVER]")) {
            Log.i("DATA_REPOSITORY_IMPL", "Downloading Thumbnail")
            downloader.downloadTemplate(
                type,
                "https://content.example" + filePath.substringAfter("[SERVER]"),
                template.id,
                template.name,
                ThumbnailDownloadCallback(template, type, this, success),
                e
            )
        }
    }

    /**
     * On success, the template is marked downloaded with the UTC time of completion, which
     * loadHomeContent later reads, and then success runs. The formatter is created here and
     * captured by the lambda.
     */
    override suspend fun downloadTemplate(
        template: Template,
        success: (() -> Unit)?,
        failure: () -> Unit
    ) {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        downloader.download(
            template,
            {
                this.database.getTemplateDao()
                    .setDownloaded(template.id, template.name, sdf.format(Date()).toString())
                success?.invoke()
            },
            TemplateDownloadFailure(failure)
        )
    }

    /**
     * sendAnalytics already moves to the backup after a primary IOException, so this catch handles
     * an IOException from the backup call. Other exceptions reach the caller.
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
     * Same pattern as postPreviewTemplate, with value passed as the first argument of the
     * ViewTemplateEvent call.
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
     * Sends a DownloadTemplateEvent carrying user and account under "DOWNLOAD_TEMPLATE".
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
     * The event is sent without user or account, so only the initiate string varies.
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
     * Like postInitiateSubscriptionProcess, but dispatched as "INITIATE_TRANSFER_PURCHASE".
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
     * Logs under its own ANALYTICS_ERROR tag; otherwise it matches the other event senders.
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
     * The type string must match the callAnalyticsApi branch that casts to
     * CreateNewPostFromTemplateEvent.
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
     * The ids are passed as a list to the post DAO's setLocked.
     */
    override fun setLockedPost(lockedPosts: Array<Int>) {
        database.getPostDao().setLocked(lockedPosts.toList())
    }

    override fun lockTemplates() {
        Log.i("DataRepositoryImpl", "lockTemplates()")
        // The template DAO's lockAll applies to every stored template row.
        this.database.getTemplateDao().lockAll()
    }

    override fun lockPost(id: Int) {
        database.getPostDao().lockPost(id)
    }

    override fun unlockPost(id: Int) {
        database.getPostDao().unlockPost(id)
    }

    /**
     * Returned straight from the DAO, without the deduplication or sharing applied to the
     * class-level flows.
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
        // Delegates entirely to PostStorage, which invokes success or failure.
        downloadPost.downloadFile(path, fileName, success, failure)
    }

    override fun getPostContent(id: Int, path: String): JSONObject {
        return downloadPost.getPostContent(id, path)
    }

    /**
     * Any response from the primary ends the call, whatever its HTTP status, so an unsuccessful
     * primary answer is not resent. Only an IOException moves on to the backup, whose result is
     * only logged, and whose exceptions propagate to the caller.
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
     * Each branch casts event to the class matching type, so a mismatched pair throws
     * ClassCastException. Example: "VIEW_TEMPLATE" with a ViewTemplateEvent calls
     * postViewTemplate(token, event). An unknown type sends nothing and returns null.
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
        private var instance: DataRepositoryImpl? = null
    }
}
