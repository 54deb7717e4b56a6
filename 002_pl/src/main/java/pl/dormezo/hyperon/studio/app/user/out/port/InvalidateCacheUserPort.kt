/*
 * Outbound contract taking a single-user invalidation event, returning nothing.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

interface InvalidateCacheUserPort {
    fun handle(event: InvalidateCacheUserEvent)
}
