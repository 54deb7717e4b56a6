package pl.dormezo.hyperon.studio.app.security

import org.springframework.boot.context.properties.ConfigurationProperties
import org.springframework.boot.context.properties.ConstructorBinding

/**
 * Bound from oblevik.studio.security.saml. The endpoints are paths of this service; baseUrl is put
 * before them where the identity provider needs a full address. responseSkew is in seconds.
 */
@ConstructorBinding
@ConfigurationProperties(prefix = "oblevik.studio.security.saml")
@SamlCondition
data class SamlProperties(
    val baseUrl: String,
    val entityId: String,
    val idpMetadataFilePath: String,
    val assertionConsumerServiceEndpoint: String,
    val singleLogoutServiceEndpoint: String,
    val spMetadataEndpoint: String,
    val tokenDestinationUrl: String,
    val keyStore: KeyStore,
    val forceAuthn: Boolean = false,
    val responseSkew: Long = 60,
) {
    /**
     * The Java key store that holds the signing and decryption key of this service.
     */
    data class KeyStore(
        val path: String,
        val pass: String,
        val alias: String,
        val keyPass: String,
    )
}
