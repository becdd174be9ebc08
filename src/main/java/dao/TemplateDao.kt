package dao

import app.storage.Template
import kotlinx.coroutines.flow.Flow

/** The Templates table (implemented by TemplateDaoImpl). */
interface TemplateDao {
    fun insertTemplates(templateList: List<Template>)
    fun lockPremiumTemplates()
    fun unlockPremiumTemplates()
    fun clear()
    fun updateThumbnail(thumbnail: String, themeId: String?, templateId: String?)
    fun setDownloaded(themeId: String?, templateId: String?, downloadDate: String?)
    fun resetThemeStatus()
    fun updateOrder(themeId: String?, templateId: String?, order: Int)
    fun markTemplateActive(themeId: String?, templateId: String?)
    fun resetTemplateStatus()
    fun getTemplates(): Flow<List<Template>>
    fun observeTemplatesByTheme(themeId: String?): Flow<List<Template>>
    fun getTemplate(themeId: String?, templateId: String?): Flow<Template?>
}
