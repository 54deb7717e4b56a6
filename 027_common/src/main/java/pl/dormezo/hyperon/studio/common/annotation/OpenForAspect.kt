package pl.dormezo.hyperon.studio.common.annotation

/**
 * Marks a class that an aspect wraps, so that the all-open compiler plugin opens it and its members
 * for the proxies that carry the aspect.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class OpenForAspect
