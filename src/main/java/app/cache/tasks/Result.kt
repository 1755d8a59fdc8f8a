package app.cache.tasks

/**
 * The outcome of a job: its value, or an error with a code and the exception behind it.
 */
sealed class Result<out T> {
    class Success<out T>(@JvmField val value: T) : Result<T>()
    class Error(val error: String, val code: Int, val exception: Throwable?) : Result<Nothing>()
}
