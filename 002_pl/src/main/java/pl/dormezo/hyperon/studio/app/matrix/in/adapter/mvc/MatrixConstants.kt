/*
 * Holds the asterisk string as a compile-time constant for the matrix web adapter.
 */
package pl.dormezo.hyperon.studio.app.matrix.`in`.adapter.mvc

object MatrixConstants {
    const val ASTERISK = "*"
}
