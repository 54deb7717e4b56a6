package pl.dormezo.hyperon.studio.app.context.dto

import java.time.LocalDate
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute

/**
 * A context type as listed; used tells whether some attribute of another type refers to it.
 */
data class ContextResult(
  val id: Int?,
  val name: String,
  val description: String?,
  val gmoTableName: String?,
  val root: Boolean,
  val updateDate: LocalDate?,
  val attributes: List<ContextTypeAttribute>,
  val used: Boolean
)
