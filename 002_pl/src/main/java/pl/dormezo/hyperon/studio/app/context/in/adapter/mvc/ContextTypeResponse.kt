/*
 * Shapes a listed context type for the web client. It copies the result's fields and turns each
 * domain attribute into a nested Attribute, keeping their order.
 */
package pl.dormezo.hyperon.studio.app.context.`in`.adapter.mvc

import java.time.LocalDate
import pl.dormezo.hyperon.studio.app.context.dto.ContextResult
import pl.dormezo.hyperon.studio.domain.context.GmoPersistenceTriggerType

data class ContextTypeResponse(
    val name: String,
    val description: String?,
    val gmoTableName: String?,
    val root: Boolean,
    val updateDate: LocalDate?,
    val used: Boolean,
    val attributes: List<Attribute>
) {
    data class Attribute(
        val name: String,
        val description: String?,
        val type: String,
        val multiValue: Boolean,
        val gmoPersistenceTriggerType: GmoPersistenceTriggerType,
        val gmoColumnName: String?
    )

    companion object {
        /**
         * The result's id is not copied into the response.
         */
        fun from(result: ContextResult) = ContextTypeResponse(
            name = result.name,
            description = result.description,
            gmoTableName = result.gmoTableName,
            root = result.root,
            updateDate = result.updateDate,
            used = result.used,
            attributes = result.attributes.map {
                // The call is positional, so the argument order must match Attribute's
                // constructor. description and gmoColumnName are both String?, so a swap would
                // still compile.
                Attribute(it.name, it.description, it.type, it.multiValue, it.gmoPersistenceTriggerType, it.gmoColumnName)
            }
        )
    }
}
