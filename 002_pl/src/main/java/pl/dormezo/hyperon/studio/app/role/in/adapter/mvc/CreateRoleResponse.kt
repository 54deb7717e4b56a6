package pl.dormezo.hyperon.studio.app.role.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.role.dto.CreateRoleResult

/**
 * Wynik utworzenia roli
 */
data class CreateRoleResponse(
    /** Status realizacji */
    val status: Status
) {
    /**
     * Maps a service result to this response. Only the status is carried over.
     */
    companion object {

        /**
         * Tworzy odpowiedź ze [status] wyniku utworzenia roli
         */
        fun from(result: CreateRoleResult): CreateRoleResponse {

            return CreateRoleResponse(
                status = result.status
            )
        }

    }
}
