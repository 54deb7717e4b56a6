/*
 * Names the two security modes, each paired with its string value.
 */
package pl.dormezo.hyperon.studio.app.security

enum class SecurityType(val value: String) {
    JWT("jwt"),
    SAML("saml"),
}
