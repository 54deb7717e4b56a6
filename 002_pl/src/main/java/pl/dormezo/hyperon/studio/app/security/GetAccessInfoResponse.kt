/*
 * Carries access results as a flag per use case and tag rights per key.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

data class GetAccessInfoResponse(
    val usecases: Map<String, Boolean>,
    val tags: Map<String, List<GetAccessInfoResult.TagRight>>,
)
