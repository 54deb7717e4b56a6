/*
 * The constructor is private, so callers can only receive the shared SUCCESS instance.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

import pl.dormezo.hyperon.studio.app.common.Status

class SetTagsResult private constructor(val status: Status) {

    companion object {
        val SUCCESS = SetTagsResult(Status.SUCCESS)
    }

}
