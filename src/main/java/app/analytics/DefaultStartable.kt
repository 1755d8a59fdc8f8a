package app.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A piece of work whose [effects] run once it is started in a scope. */
abstract class DefaultStartable<T> {
    abstract suspend fun effects(): T

    fun start(scope: CoroutineScope): Job = scope.launch { effects() }
}
