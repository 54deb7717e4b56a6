/*
 * Holds the nullable work session, domain path and profile code of a request and passes them
 * unchanged into a GetAccessInfoQuery.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

data class GetAccessInfoRequest(
    val workSessionId: Int?,
    val domainPath: String?,
    val profileCode: String?,
) {
    fun toQuery(): GetAccessInfoQuery {
        return GetAccessInfoQuery(workSessionId, domainPath, profileCode)
    }
}
