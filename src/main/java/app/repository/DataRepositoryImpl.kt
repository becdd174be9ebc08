package app.repository

import android.util.Log
import app.data.PostEntity
import app.data.PostPreviewMapper
import app.data.Template
import app.data.ThemeEntity
import app.postmodel.PostPreviewModel
import app.postmodel.TemplateModel2
import app.postmodel.ThemeItem
import app.util.SaveTokenRunnable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

// ---------- Mappers de flujos ----------
internal class TemplatesFlow(private val upstream: Flow<List<Template>>, val repository: DataRepositoryImpl) : Flow<List<TemplateModel2>> {
    override suspend fun collect(collector: FlowCollector<List<TemplateModel2>>) {
        upstream.collect(TemplatesFlowCollector(collector,repository))
    }
}

internal class TemplatesFlowCollector<T>(private val downstream: FlowCollector<List<TemplateModel2>>, val repository: DataRepositoryImpl) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val templates = value as List<Template>
        downstream.emit(repository.templateMapper.toTemplateModels(templates))
    }
}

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

internal class PreviewListFlow(private val upstream: Flow<List<PostEntity>>) : Flow<List<PostPreviewModel>> {
    override suspend fun collect(collector: FlowCollector<List<PostPreviewModel>>) {
        upstream.collect(PreviewListCollector(collector))
    }
}

internal class PreviewListCollector<T>(private val downstream: FlowCollector<List<PostPreviewModel>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val entities = value as List<PostEntity>
        downstream.emit(PostPreviewMapper().toPreviewModels(entities))
    }
}

internal class SummaryListFlow(private val upstream: Flow<List<PostEntity>>) : Flow<List<PostPreviewModel>> {
    override suspend fun collect(collector: FlowCollector<List<PostPreviewModel>>) {
        upstream.collect(SummaryListCollector(collector))
    }
}

internal class SummaryListCollector<T>(private val downstream: FlowCollector<List<PostPreviewModel>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val entities = value as List<PostEntity>
        downstream.emit(PostPreviewMapper().toPreviewModels(entities))
    }
}

internal class EntityListFlow(private val upstream: Flow<List<ThemeEntity>>) : Flow<List<ThemeItem>> {
    override suspend fun collect(collector: FlowCollector<List<ThemeItem>>) {
        upstream.collect(EntityListCollector(collector))
    }
}

internal class EntityListCollector<T>(private val down: FlowCollector<List<ThemeItem>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val src = value as List<ThemeEntity>
        val out = ArrayList<ThemeItem>(src.size)
        for (e in src) out.add(
            ThemeItem(
                id = e.id,
                name = e.name,
                code = e.code,
                thumbnail = e.thumbnail,
                designCount = e.designCount,
                status = e.status,
                localPath = e.localPath

            )
        )
        down.emit(out)
    }
}

// ---------- Callbacks de utilidades ----------
internal class TokenCallback(private val repo: DataRepositoryImpl, private val onToken: ((String) -> Unit)?) : (String) -> Unit {
    override fun invoke(newToken: String) {
        repo.executor.execute(SaveTokenRunnable(repo,newToken))
        if (onToken != null) {
            onToken.invoke(newToken)
            Log.i("DATA_REPOSITORY_IMPL" , "NEW TOKEN")
        }
    }
}

internal class ThumbnailCallback(private val template: TemplateModel2, private val size: String, private val repo: DataRepositoryImpl, private val onDone: ((String) -> Unit)?) : (String) -> Unit {
    override fun invoke(targetUrl: String) {
        Log.i("DATA_REPOSITORY_IMPL" , "Thumbnail Downloaded")
        val json = JSONObject()
        json.put("preview", template.thumbnail.preview)
        json.put("small", template.thumbnail.small)

        // Downloaded file replaces the chosen size with a local reference
        if (size == "preview") json.put("preview", "[LOCAL]" + targetUrl)
        else if (size == "small") json.put("small", "[LOCAL]" + targetUrl)

        repo.database.templateDao().updateThumbnail(json.toString(), template.id, template.categoryId)
        onDone?.invoke(targetUrl)
    }
}

internal class CompletionCallback(private val onComplete: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onComplete?.invoke()
    }
}
