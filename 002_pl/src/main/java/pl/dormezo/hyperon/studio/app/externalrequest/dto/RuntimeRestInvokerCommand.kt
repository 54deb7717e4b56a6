/*
 * Carries the elements, arguments, optional effective-version settings and optional profile from
 * the web request into the facade, and is built by RuntimeRestInvokerRequest.toCommand.
 */
package pl.dormezo.hyperon.studio.app.externalrequest.dto

import pl.dormezo.hyperon.studio.app.externalrequest.`in`.adapter.mvc.EffectiveVersionConfigurationDto
import pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc.ArgumentRequest
import pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc.ElementRequest

data class RuntimeRestInvokerCommand(
        val effectiveVersionConfiguration: EffectiveVersionConfigurationDto?,
        val requestElements: List<ElementRequest>,
        val requestArguments: List<ArgumentRequest>,
        val profile: String? = null,
)
