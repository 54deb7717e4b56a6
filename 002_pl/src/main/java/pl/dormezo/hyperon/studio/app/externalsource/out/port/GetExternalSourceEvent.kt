/*
 * Carries the code and optional profileCode of a read request from the query DTO to the outbound
 * read port.
 */
package pl.dormezo.hyperon.studio.app.externalsource.out.port

import pl.dormezo.hyperon.studio.app.externalsource.dto.GetExternalSourceQuery

data class GetExternalSourceEvent(
    val code: String,
    val profileCode: String?,
) {

  companion object {

    fun from(query: GetExternalSourceQuery) = GetExternalSourceEvent(
        code = query.code,
        profileCode = query.profileCode,
    )
  }
}
