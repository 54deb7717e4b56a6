/*
 * Wraps function body text; EMPTY is one shared instance of a blank body.
 */
package pl.dormezo.hyperon.studio.domain.function.vo

data class Body(val body: String) {
    companion object {
        val EMPTY: Body = Body("")
    }
}
