package dao

import app.storage.AppStateEntity
import kotlinx.coroutines.flow.Flow

/** Key/value app state in the AppStates table (implemented by AppStateDao_Impl). */
interface AppStateDao {
    fun setValue(key: String, value: String?)
    suspend fun getValue(key: String): String?
    fun observeValue(key: String): Flow<String>
    suspend fun getAll(): List<AppStateEntity>
}
