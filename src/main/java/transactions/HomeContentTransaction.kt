package transactions

import app.repository.DataRepositoryImpl
import app.storage.Template
import app.storage.ThemeEntity
import java.util.concurrent.atomic.AtomicReference

/**
 * Stores loaded home content in one transaction: every theme and template is first marked inactive,
 * then the new and changed ones are written (active) and the unchanged ones are re-activated at their
 * new position ((themeId, templateId) to index).
 */
class HomeContentTransaction(
    private val repository: DataRepositoryImpl,
    private val templates: List<Template>,
    private val themes: List<ThemeEntity>,
    private val unchanged: AtomicReference<MutableList<Pair<Pair<String, String>, Int>>?>
) : Runnable {
    override fun run() {
        val templateDao = repository.database.getTemplateDao()
        templateDao.resetThemeStatus()
        templateDao.resetTemplateStatus()
        repository.database.getThemeDao().insert(themes)
        templateDao.insertTemplates(templates)
        unchanged.get()?.forEach { (ids, index) ->
            templateDao.markTemplateActive(ids.first, ids.second)
            templateDao.updateOrder(ids.first, ids.second, index)
        }
    }
}
