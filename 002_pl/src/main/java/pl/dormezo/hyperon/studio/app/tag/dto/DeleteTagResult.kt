/*
 * Only the shared SUCCESS instance exists, since the constructor is private.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

import pl.dormezo.hyperon.studio.app.common.Status

class DeleteTagResult private constructor(val status: Status) {

    companion object {
        val SUCCESS = DeleteTagResult(Status.SUCCESS)
    }

}
