/*
 * Forwards each grant operation unchanged to the matching use case and returns that use case's
 * result. The facade holds no state and adds no logic, so authorization and persistence happen
 * inside the use cases.
 */
package pl.dormezo.hyperon.studio.app.grant

import pl.dormezo.hyperon.studio.app.grant.dto.GetAllGrantsQuery
import pl.dormezo.hyperon.studio.app.grant.dto.UpdateGrantResult
import pl.dormezo.hyperon.studio.app.grant.`in`.port.CreateGrantCommand
import pl.dormezo.hyperon.studio.app.grant.`in`.port.CreateGrantResult
import pl.dormezo.hyperon.studio.app.grant.`in`.port.DeleteGrantCommand
import pl.dormezo.hyperon.studio.app.grant.`in`.port.DeleteGrantResult
import pl.dormezo.hyperon.studio.app.grant.`in`.port.UpdateGrantCommand
import pl.dormezo.hyperon.studio.app.grant.usecase.CreateGrantUseCase
import pl.dormezo.hyperon.studio.app.grant.usecase.DeleteGrantUseCase
import pl.dormezo.hyperon.studio.app.grant.usecase.GetAllGrantsUseCase
import pl.dormezo.hyperon.studio.app.grant.usecase.UpdateGrantUseCase
import pl.dormezo.hyperon.studio.domain.grant.Grant

/**
 * Internal, so code outside this module reaches it only through the GrantFacade interface, with
 * instances built by GrantAppConfiguration.
 */
internal class DefaultGrantFacade(
  private val createGrantUseCase: CreateGrantUseCase,
  private val getAllGrantsUseCase: GetAllGrantsUseCase,
  private val deleteGrantUseCase: DeleteGrantUseCase,
  private val updateGrantUseCase: UpdateGrantUseCase,
) : GrantFacade {

  /**
   * Each method delegates to one use case's handle, so changing a use case's result type changes
   * the facade's signature too.
   */
  override fun create(command: CreateGrantCommand): CreateGrantResult {
    return createGrantUseCase.handle(command)
  }

  override fun getAllGrants(query: GetAllGrantsQuery): List<Grant> {
    return getAllGrantsUseCase.handle(query)
  }

  override fun delete(command: DeleteGrantCommand): DeleteGrantResult {
    return deleteGrantUseCase.handle(command)
  }

  override fun update(command: UpdateGrantCommand): UpdateGrantResult {
    return updateGrantUseCase.handle(command)
  }
}
