/*
 * Names the profile whose domain definition the get port should return.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

data class GetDomainDefinitionEvent(
    val profileCode: String
)
