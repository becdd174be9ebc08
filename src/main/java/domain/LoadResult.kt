package domain

/** The outcome of loading home content (DataRepository.requestWithToken); callers also name it data.ApiResponse. */
sealed class LoadResult {
    object Success : LoadResult()
    data class Error(val code: Int, val message: String) : LoadResult()
}
