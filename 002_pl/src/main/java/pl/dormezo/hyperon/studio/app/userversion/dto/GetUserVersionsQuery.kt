/*
 * Query input for listing user versions; it holds only the profile code.
 */
package pl.dormezo.hyperon.studio.app.userversion.dto

data class GetUserVersionsQuery(val profileCode: String)
