/*
 * Carries only a login, and as a plain class it has no value equality.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

class GetUserLoginHistoryEvent(val userLogin: String)
