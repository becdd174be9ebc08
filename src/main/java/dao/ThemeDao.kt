package dao

import app.storage.ThemeEntity
import kotlinx.coroutines.flow.Flow
import relation.ThemeWithTemplates

/** The Themes table (implemented by ThemeDaoImpl). */
interface ThemeDao {
    fun insert(themes: List<ThemeEntity>)
    fun getActiveThemes(): Flow<List<ThemeEntity>>
    fun getThemesWithTemplates(): Flow<List<ThemeWithTemplates>>
}
