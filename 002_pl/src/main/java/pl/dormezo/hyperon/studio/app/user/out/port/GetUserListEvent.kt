/*
 * Carries no data, and as a non-data class two separate instances compare unequal.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

class GetUserListEvent
