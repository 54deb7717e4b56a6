package pl.dormezo.hyperon.studio.app.role.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.role.dto.DeleteRoleResult

/**
 * Wynik usunięcia roli
 */
data class DeleteRoleResponse(
    /** Status realizacji */
    val status: Status
) {
    /**
     * Maps a service result to this response. Only the status is carried over.
     */
    companion object {

        /**
         * Tworzy odpowiedź ze [status] wyniku usunięcia roli
         */
        fun from(result: DeleteRoleResult): DeleteRoleResponse {

            return DeleteRoleResponse(
                status = result.status
            )
        }

    }
}
