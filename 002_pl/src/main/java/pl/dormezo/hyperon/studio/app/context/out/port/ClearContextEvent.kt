/*
 * A plain class, not a data class, so two instances compare by identity.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

class ClearContextEvent(
    val profileCode: String
)
