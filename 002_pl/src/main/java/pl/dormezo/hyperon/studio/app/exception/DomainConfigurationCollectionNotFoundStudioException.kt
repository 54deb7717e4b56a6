/*
 * Reports a missing domain configuration collection through StudioResourceNotFoundException,
 * wrapping the path in single quotes inside the message.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class DomainConfigurationCollectionNotFoundStudioException(collectionPath: String) :
    StudioResourceNotFoundException(
    "Collection: '$collectionPath' not found!",
    MessageCode.DOMAIN_CONFIGURATION_COLLECTION_NOT_FOUND
)
