/*
 * Identifies the single user to fetch, by login, as a data class.
 */
package pl.dormezo.hyperon.studio.app.user.dto

data class GetUserQuery(val userLogin: String)
