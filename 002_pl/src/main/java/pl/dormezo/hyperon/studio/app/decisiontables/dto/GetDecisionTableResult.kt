/*
 * Holds one decision table's definition as returned to a caller. As a data class, it gets value
 * equality, copy and component functions.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

import java.time.LocalDateTime

import javax.validation.constraints.NotEmpty

import pl.dormezo.hyperon.studio.domain.decisiontables.Input
import pl.dormezo.hyperon.studio.domain.decisiontables.Output
import pl.dormezo.hyperon.studio.domain.region.RegionHeader

/**
 * NotEmpty on code takes effect only when a validator checks the field. Unset flags mean matching
 * is required, rows are not distinct, the table is in memory and it is not an alias.
 */
data class GetDecisionTableResult(
  @field:NotEmpty
  val code: String?,
  val name: String?,
  val description: String?,
  val matchRequired: Boolean = true,
  val distinct: Boolean = false,
  val inMemory: Boolean = true,
  val externalSource: Boolean = false,
  val lastUpdate: LocalDateTime?,
  val input: Input,
  val output: Output,
  val alias: Boolean = false,
  val masterName: String? = null,
  val masterLevels: List<String>? = null,
  val aliasNames: List<String> = emptyList(),
  val userDefinedType: Boolean,
  val region: RegionHeader? = null,
  val tags: Set<String>?
)
