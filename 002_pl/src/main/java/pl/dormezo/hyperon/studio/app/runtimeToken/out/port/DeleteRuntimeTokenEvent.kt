/*
 * Carries the token strings that the delete port should remove.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.out.port

class DeleteRuntimeTokenEvent(
    val tokens: List<String>
)
