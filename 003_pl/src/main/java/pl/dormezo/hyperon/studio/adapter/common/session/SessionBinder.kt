package pl.dormezo.hyperon.studio.adapter.common.session

/**
 * Marks an adapter method that runs with the user's work session bound (see SessionBinderAspect).
 * With shouldCreateNew a new session is opened when the user has none.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class SessionBinder(val shouldCreateNew: Boolean = false)
