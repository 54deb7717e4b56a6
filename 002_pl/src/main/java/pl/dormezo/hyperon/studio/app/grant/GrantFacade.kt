/*
 * Gives the grant module a facade type by extending GrantPort and re-declaring its four operations
 * with the same signatures. DefaultGrantFacade implements it, and GrantAppConfiguration registers
 * that implementation as the bean, so callers depending on either GrantFacade or GrantPort reach
 * the same forwarding code.
 */
package pl.dormezo.hyperon.studio.app.grant

import pl.dormezo.hyperon.studio.app.grant.dto.GetAllGrantsQuery
import pl.dormezo.hyperon.studio.app.grant.dto.UpdateGrantResult
import pl.dormezo.hyperon.studio.app.grant.`in`.port.CreateGrantCommand
import pl.dormezo.hyperon.studio.app.grant.`in`.port.CreateGrantResult
import pl.dormezo.hyperon.studio.app.grant.`in`.port.DeleteGrantCommand
import pl.dormezo.hyperon.studio.app.grant.`in`.port.DeleteGrantResult
import pl.dormezo.hyperon.studio.app.grant.`in`.port.GrantPort
import pl.dormezo.hyperon.studio.app.grant.`in`.port.UpdateGrantCommand
import pl.dormezo.hyperon.studio.domain.grant.Grant

interface GrantFacade : GrantPort {
  override fun create(command: CreateGrantCommand): CreateGrantResult

  override fun getAllGrants(query: GetAllGrantsQuery): List<Grant>

  override fun delete(command: DeleteGrantCommand): DeleteGrantResult

  override fun update(command: UpdateGrantCommand): UpdateGrantResult
}
