/*
 * Names the role to delete by its code alone and builds that from a delete command.
 */
package pl.dormezo.hyperon.studio.app.role.out.port

import pl.dormezo.hyperon.studio.app.role.dto.DeleteRoleCommand

data class DeleteRoleEvent(val code: String){
    companion object {
        fun from(input: DeleteRoleCommand) = DeleteRoleEvent(
            code = input.code
        )
    }
}
