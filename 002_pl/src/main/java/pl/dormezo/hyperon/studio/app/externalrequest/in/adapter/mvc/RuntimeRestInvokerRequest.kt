/*
 * Holds the JSON body of the generation call and maps it, together with the separately supplied
 * profile, onto the internal command.
 */
package pl.dormezo.hyperon.studio.app.externalrequest.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotEmpty

import pl.dormezo.hyperon.studio.app.externalrequest.dto.RuntimeRestInvokerCommand
import pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc.ArgumentRequest
import pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc.ElementRequest

data class RuntimeRestInvokerRequest(

        @field:NotEmpty
        @field:Valid
        val requestElement: List<ElementRequest>,

        @field:Valid
        val requestArguments: List<ArgumentRequest>,

        @field:Valid
        val effectiveVersionConfiguration: EffectiveVersionConfigurationDto? = null,
) {
        /**
         * The fields are passed in the command's constructor order, which differs from the order
         * in which they are declared here.
         */
        fun toCommand(profile: String?) =
                RuntimeRestInvokerCommand(effectiveVersionConfiguration, requestElement, requestArguments, profile)
}
