/*
 * Save outcome; the private constructor leaves SUCCESS as the only instance, so every result
 * reports Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.configparam.dto

import pl.dormezo.hyperon.studio.app.common.Status

class SaveAllConfigParamsResult private constructor(val status: Status) {

    companion object {
        val SUCCESS = SaveAllConfigParamsResult(Status.SUCCESS)
    }
}
