/*
 * Rejects element references either inside a named collection or at the root, and each case has
 * its own message code.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class ReferencesNotAllowedException : StudioException {

    constructor(message: String, messageCode: MessageCode, params: Array<Any>) : super(message, messageCode, params)

    constructor(collectionPath: String) : this(
        "Collection: $collectionPath cannot contains element references!",
        MessageCode.REFERENCES_NOT_ALLOWED,
        arrayOf<Any>(collectionPath)
    )

    /**
     * The root case passes an empty array, which the base class unwraps to no parameters.
     */
    constructor() : this(
        "Root cannot contains element references!",
        MessageCode.REFERENCES_IN_ROOT_NOT_ALLOWED,
        arrayOf<Any>()
    )
}
