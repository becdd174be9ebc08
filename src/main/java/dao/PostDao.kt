package dao

import app.storage.PostEntity
import kotlinx.coroutines.flow.Flow

/** The Posts table (implemented by PostDaoImpl). */
interface PostDao {
    suspend fun insert(post: PostEntity): Long
    suspend fun deleteAll(postIds: List<Int>)
    suspend fun clear()
    suspend fun delete(id: Int)
    suspend fun getPost(id: Int): PostEntity?
    fun lockOldPosts(count: Int)
    fun unlockRecentPosts(count: Int)
    fun setLocked(postIds: List<Int>)
    fun unlockPost(id: Int)
    fun getAll(): Flow<List<PostEntity>>
    fun getLockedIds(): Flow<List<Int>>
    fun getLockedPost(): Flow<List<PostEntity>>
}
