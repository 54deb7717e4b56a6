/*
 * A Level that adds blob and array flags, both defaulting to false, so plain output levels need
 * neither.
 */
package pl.dormezo.hyperon.studio.domain.decisiontables

class OutputLevel(
    id: Int?,
    code: String,
    name: String,
    type: String,
    index: Int,
    val blob: Boolean = false,
    val array: Boolean = false) : Level(id, code, name, type, index)
