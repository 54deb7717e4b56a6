/*
 * Event carrying only a user login for the single-user invalidation port.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

data class InvalidateCacheUserEvent(val userLogin: String)
