package pl.dormezo.hyperon.studio.domain.decisiontables

/**
 * Decision table level
 */
abstract class Level(val id: Int?, val code: String, val name: String, val type: String, val index: Int)
