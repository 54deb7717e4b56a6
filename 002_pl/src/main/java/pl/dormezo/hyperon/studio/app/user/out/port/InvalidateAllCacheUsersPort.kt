/*
 * Outbound contract taking the invalidate-all event and returning nothing.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

interface InvalidateAllCacheUsersPort {
    fun handle(event: InvalidateAllCacheUsersEvent)
}
