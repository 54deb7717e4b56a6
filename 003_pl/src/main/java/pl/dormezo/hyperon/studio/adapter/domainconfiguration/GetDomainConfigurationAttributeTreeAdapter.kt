/*
 * Serves the attribute-tree port. It loads the cached attributes for the event's profile code,
 * maps each to a DomainConfigurationAttribute, and builds the tree with
 * DomainConfigurationAttributeTreeFactory, whose order follows the list order here.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute as DomainAttribute
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationAttributeTreeEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationAttributeTreePort
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainAttributeType
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationAttribute
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationAttributesNode

class GetDomainConfigurationAttributeTreeAdapter(
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper
): GetDomainConfigurationAttributeTreePort {

    override fun handle(event: GetDomainConfigurationAttributeTreeEvent): List<DomainConfigurationAttributesNode> {
        return domainCacheServiceWrapper.findAttributesByProfileCode(event.profileCode)
            .map { toDomainConfigurationAttribute(it) }
            .let { DomainConfigurationAttributeTreeFactory.createTree(it) }
    }

    /**
     * The domain object's path becomes fullPath. The attribute's code fills name, and its name
     * fills format. The type is looked up by constant name, so a raw type with no same-named
     * DomainAttributeType constant makes valueOf throw IllegalArgumentException and fails the
     * whole request.
     */
    private fun toDomainConfigurationAttribute(attribute: DomainAttribute) = DomainConfigurationAttribute(
        fullPath = attribute.domainObject.path,
        name = attribute.code,
        value = attribute.attribute.rawValue,
        format = attribute.name,
        type = DomainAttributeType.valueOf(attribute.attribute.rawType.name),
    )
}
