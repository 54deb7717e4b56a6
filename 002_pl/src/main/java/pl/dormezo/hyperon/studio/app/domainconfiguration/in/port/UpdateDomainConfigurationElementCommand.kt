package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementEvent

/**
 * The whole editable state of one element: its header, the values of its type's attributes, its
 * own (dynamic) attributes and its tags.
 */
data class UpdateDomainConfigurationElementCommand(
    val path: String,
    val profileCode: String,
    val code: String,
    val name: String,
    val description: String?,
    val attributes: List<UpdateDomainConfigurationElementEvent.Attribute>,
    val dynamicAttributes: List<UpdateDomainConfigurationElementEvent.DynamicAttribute>,
    val tags: List<String>
) {
    companion object {
        fun from(command: UpdateDomainConfigurationElementCommand) = UpdateDomainConfigurationElementEvent(
            path = command.path,
            profileCode = command.profileCode,
            code = command.code,
            name = command.name,
            description = command.description,
            attributes = command.attributes,
            dynamicAttributes = command.dynamicAttributes,
            tags = command.tags
        )
    }
}
