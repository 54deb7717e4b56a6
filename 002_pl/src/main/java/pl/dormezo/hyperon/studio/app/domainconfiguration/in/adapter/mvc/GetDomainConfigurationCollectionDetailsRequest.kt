/*
 * Names the collection to look up by its path, which must not be blank.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

data class GetDomainConfigurationCollectionDetailsRequest(
        @field:NotBlank
        val path: String
)
