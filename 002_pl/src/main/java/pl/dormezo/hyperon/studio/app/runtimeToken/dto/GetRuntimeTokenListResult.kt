/*
 * Wraps the runtime tokens returned by a list query as domain objects.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.dto

import pl.dormezo.hyperon.studio.domain.token.RuntimeToken

class GetRuntimeTokenListResult(
    val runtimeTokens: List<RuntimeToken>
)
