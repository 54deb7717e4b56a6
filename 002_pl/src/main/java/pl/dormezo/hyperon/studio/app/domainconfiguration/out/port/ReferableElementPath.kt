package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

/**
 * The path of an element that a collection may refer to.
 */
data class ReferableElementPath(val value: String)
