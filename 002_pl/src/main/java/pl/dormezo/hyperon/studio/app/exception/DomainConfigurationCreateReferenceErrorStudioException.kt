/*
 * Signals that a reference from a collection to another element could not be created; the params
 * keep the order collection path, then referenced path.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class DomainConfigurationCreateReferenceErrorStudioException(collectionPath: String, referencedElementPath: String) :
    StudioException(
    "Cannot create reference in '$collectionPath' to '$referencedElementPath'",
    MessageCode.DOMAIN_CONFIGURATION_CREATE_REFERENCE_ERROR,
    arrayOf(collectionPath, referencedElementPath)
)
