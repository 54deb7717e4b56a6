/*
 * Binds optional SAML attribute names. Any name left unset stays null, and SamlSystemUserCreator
 * then uses its own default.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.boot.context.properties.ConfigurationProperties
import org.springframework.boot.context.properties.ConstructorBinding

@ConstructorBinding
@ConfigurationProperties("oblevik.studio.security.saml.attributes")
@SamlCondition
class SamlUserAttributesProperties(
    val firstname: String?,
    val lastname: String?,
    val mail: String?,
    val roles: String?
)
