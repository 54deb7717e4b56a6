/*
 * Read model for one stored config parameter, copied field by field into the REST response.
 */
package pl.dormezo.hyperon.studio.app.configparam.dto

import java.time.LocalDateTime

class GetConfigParamResult(
    val area: String,
    val paramCode: String,
    val paramValue: String,
    val createdDate: LocalDateTime,
    val modifiedBy: String,
    val modifiedDate: LocalDateTime
)
