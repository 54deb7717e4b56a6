/*
 * Carries only the profile code whose versions the list port returns.
 */
package pl.dormezo.hyperon.studio.app.userversion.out.port

class GetUserVersionsEvent(
    val profileCode: String,
)
