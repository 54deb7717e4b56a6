/*
 * Names a single right as a string, for CheckRightPort.hasRight to test.
 */
package pl.dormezo.hyperon.studio.app.security.port.out

data class CheckRightEvent(
    val right: String
)
