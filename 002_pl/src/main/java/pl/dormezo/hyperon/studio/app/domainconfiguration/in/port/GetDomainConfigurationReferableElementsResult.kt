/*
 * Result wrapping references as strings; data class equality compares list contents.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

data class GetDomainConfigurationReferableElementsResult(val references: List<String>)
