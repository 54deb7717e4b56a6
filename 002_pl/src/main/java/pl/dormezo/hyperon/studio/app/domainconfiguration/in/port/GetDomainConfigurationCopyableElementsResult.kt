/*
 * Result wrapping copyable elements as strings; data class equality compares list contents.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

data class GetDomainConfigurationCopyableElementsResult(val elementsToCopy: List<String>)
