/*
 * Holds the nullable work session, domain path and profile code for an access lookup.
 */
package pl.dormezo.hyperon.studio.app.security.dto

data class GetAccessInfoQuery(
    val workSessionId: Int?,
    val domainPath: String?,
    val profileCode: String?
)
