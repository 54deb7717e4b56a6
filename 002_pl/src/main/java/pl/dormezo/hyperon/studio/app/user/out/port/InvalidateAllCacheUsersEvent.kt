/*
 * Field-less event passed as the argument of InvalidateAllCacheUsersPort.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

class InvalidateAllCacheUsersEvent
