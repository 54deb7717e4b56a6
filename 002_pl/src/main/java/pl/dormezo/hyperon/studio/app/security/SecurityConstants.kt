/*
 * Holds shared string constants: the security type names, the relying-party registration id, the
 * login and logout callback paths, and the property keys read to pick and configure security.
 */
package pl.dormezo.hyperon.studio.app.security

object SecurityConstants {

    /**
     * Matches the value of SecurityType.SAML; CAS has no SecurityType entry.
     */
    const val SAML = "saml"
    const val CAS = "cas"
    /**
     * These keys must match the bound property names. For example, oblevik.security.jwt.secret-key
     * binds to secretKey in JWTProperties.
     */
    const val OBLEVIK_STUDIO_SECURITY_TYPE = "oblevik.studio.security.type"
    const val RELYING_PARTY_REGISTRATION_ID = "oblevik"
    const val LOGIN_SUCCESS_CALLBACK_ENDPOINT = "/login/token"
    const val LOGOUT_SUCCESS_CALLBACK_ENDPOINT = "/logout/token"
    const val OBLEVIK_SECURITY_JWT_AUTHENTICATION_SERVER = "oblevik.security.jwt.authentication-server"
    const val OBLEVIK_STUDIO_SECURITY_PASSWORD_SEND_RESET_TOKENS = "oblevik.studio.security.password.send-reset-tokens"
    const val OBLEVIK_SECURITY_JWT_SECRET_KEY_PROPERTY = "oblevik.security.jwt.secret-key"
    const val OBLEVIK_SECURITY_JWT_ALGORITHM_PROPERTY = "oblevik.security.jwt.algorithm"
}
