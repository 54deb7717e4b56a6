/*
 * The private constructor makes SUCCESS, one shared instance, the only obtainable result.
 */
package pl.dormezo.hyperon.studio.app.license.dto

import pl.dormezo.hyperon.studio.app.common.Status

class CreateLicenseResult private constructor(val status: Status) {
    companion object {
        val SUCCESS = CreateLicenseResult(Status.SUCCESS);
    }
}
