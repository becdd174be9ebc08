package app.repository

import app.postmodel.PostFile
import app.postmodel.TemplateModel2
import app.storage.Template
import org.json.JSONObject

/** Maps stored templates to the list/editor model; the thumbnail column holds JSON {small, preview}. */
class TemplateMapper {
    fun toTemplateModel(t: Template): TemplateModel2 {
        val thumbnail = t.thumbnail?.let { JSONObject(it) }?.let { PostFile(it.optString("small"), it.optString("preview")) }
        return TemplateModel2(-1, t.themeId, t.templateId, t.name, t.templateUrl, thumbnail, t.type, t.locked, t.downloaded, t.lastUpdate, t.downloadDate, t.version, t.order, null, t.status, 0)
    }

    fun toTemplateModels(templates: List<Template>): List<TemplateModel2> = templates.map { toTemplateModel(it) }
}
