/*
 * One call answers, as a Boolean, whether a string value decodes as the named type.
 */
package pl.dormezo.hyperon.studio.app.matrix.out.port

interface ValidationDecodeUtilsPort {
    fun canDecode(value: String, type: String): Boolean
}
