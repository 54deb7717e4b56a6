/*
 * A Level with a required source and an optional matcher; reverseMatcher and union both default to
 * false.
 */
package pl.dormezo.hyperon.studio.domain.decisiontables

class InputLevel(
    id: Int?,
    code: String,
    name: String,
    type: String,
    index: Int,
    val source: String,
    val matcher: String?,
    val reverseMatcher: Boolean = false,
    val union: Boolean = false) : Level(id, code, name, type, index)
