/*
 * Wraps the single boolean answer of a CheckRightPort check.
 */
package pl.dormezo.hyperon.studio.app.security.port.out

class CheckRightResult(
    val authorized: Boolean,
) {
}
