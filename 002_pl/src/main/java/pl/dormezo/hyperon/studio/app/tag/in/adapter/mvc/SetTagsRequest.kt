/*
 * Carries the JSON body of a set-tags call and turns it into the service-layer command. The type
 * is mapped by enum name, and a missing setInAllVersions becomes false.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

import javax.validation.constraints.NotEmpty
import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.tag.dto.SetTagsCommand

data class SetTagsRequest(
    val type: Type,
    @field:NotEmpty
    @field:EachNotBlank
    val codes: MutableSet<String>,
    val tags: MutableSet<String>,
    val setInAllVersions: Boolean?,
) {

    /**
     * SetTagsCommand.Type.valueOf throws if that enum has no constant with the same name as this
     * Type, so the two enums must keep matching names.
     */
    fun toCommand(profileCode: String?) = SetTagsCommand(
        SetTagsCommand.Type.valueOf(type.name),
        codes,
        tags,
        setInAllVersions ?: false,
        profileCode
    )

    enum class Type {
        FUNCTION,
        DECISION_TABLE
    }
}
