package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

/**
 * The path of an element that may be copied into a collection.
 */
data class CopyableElementPath(val value: String)
