/*
 * Signals a region assignment that clashes with the domain hierarchy. Because the constructor is
 * private, instances come only from the two factory functions, each tied to its own message code.
 */
package pl.dormezo.hyperon.studio.adapter.region.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class AlreadyAssignedToRegionException private constructor(
    message: String,
    messageCode: MessageCode,
    parameters: Array<Any>
) : StudioException(message, messageCode, parameters) {

    companion object {

        /**
         * The message embeds the list's toString form. The single parameter is one string in which
         * each name is quoted and joined with joinToString's default comma-and-space separator, so
         * the names a and b become 'a', 'b'.
         */
        fun ofDomainChildElements(domainElements: List<String>): AlreadyAssignedToRegionException =
            AlreadyAssignedToRegionException(
                "Cannot attach region to collection. Child elements: '$domainElements' have already assigned region.",
                MessageCode.DOMAIN_CONFIGURATION_CHILD_ELEMENTS_ALREADY_ASSIGNED_TO_REGION,
                arrayOf(domainElements.joinToString { "'$it'" })
            )

        /**
         * Built for the detach case, with the parent element's name as the only message parameter.
         */
        fun ofDomainParentElement(domainParentElement: String): AlreadyAssignedToRegionException =
            AlreadyAssignedToRegionException(
                "Cannot detach region from element. Parent element: '$domainParentElement' has already assigned region.",
                MessageCode.DOMAIN_CONFIGURATION_PARENT_ELEMENT_ALREADY_ASSIGNED_TO_REGION,
                arrayOf(domainParentElement)
            )
    }
}
