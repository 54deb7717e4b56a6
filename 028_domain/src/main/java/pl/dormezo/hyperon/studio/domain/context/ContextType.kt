package pl.dormezo.hyperon.studio.domain.context

import java.time.LocalDate

/**
 * A type of the context model of one profile; root marks the type the context starts from. id is
 * null until the type is stored.
 */
data class ContextType(
    val id: Int? = null,
    val name: String,
    val description: String?,
    val gmoTableName: String?,
    val root: Boolean = false,
    val updateDate: LocalDate? = null,
    val attributes: List<ContextTypeAttribute>
)
