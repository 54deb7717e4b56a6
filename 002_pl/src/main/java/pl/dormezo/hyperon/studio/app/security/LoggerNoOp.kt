/*
 * A singleton no-argument function that does nothing and returns Unit whenever it is invoked.
 */
package pl.dormezo.hyperon.studio.app.security

internal object LoggerNoOp : () -> Unit {
    override fun invoke() = Unit
}
