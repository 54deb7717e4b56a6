/*
 * Identifies the user to delete by login alone, and data-class equality compares only that login.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

data class DeleteUserEvent(val userLogin: String)
