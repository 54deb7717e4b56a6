/*
 * Reports a missing domain collection either from a caller-supplied message, code and params, or
 * from just a path.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class DomainCollectionNotFoundException : StudioException {
    constructor(message: String, messageCode: MessageCode, params: Array<Any>) : super(message, messageCode, params = params)
    /**
     * Builds the default message from the path and uses DOMAIN_CONFIGURATION_COLLECTION_NOT_FOUND,
     * passing the path as the only parameter.
     */
    constructor(path: String) : this(
        "Domain collection with path: $path not found",
        MessageCode.DOMAIN_CONFIGURATION_COLLECTION_NOT_FOUND, arrayOf(path))
}
