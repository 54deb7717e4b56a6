/*
 * Holds the element path to look up; blank paths fail validation.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

data class GetDomainConfigurationElementDetailsRequest(

        @field:NotBlank
        val path: String
)
