/*
 * Maps a removal request one-to-one onto a domain command naming a work session, its element and
 * an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.worksession.dto.RemoveElementFromWorkSessionCommand

data class RemoveElementFromWorkSessionRequest(
        val workSessionId: Int,
        val workSessionElementId: Int,
        val profileCode: String?) {
    /**
     * A null profileCode passes through unchanged.
     */
    fun toCommand() = RemoveElementFromWorkSessionCommand(
            workSessionId = workSessionId,
            workSessionElementId = workSessionElementId,
            profileCode = profileCode
    )
}
