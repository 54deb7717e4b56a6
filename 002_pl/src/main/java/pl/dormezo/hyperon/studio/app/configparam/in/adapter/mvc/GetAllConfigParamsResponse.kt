package pl.dormezo.hyperon.studio.app.configparam.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.configparam.dto.GetConfigParamResult

data class GetAllConfigParamsResponse(
    val area: String,
    val paramCode: String,
    val paramValue: String,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val createdDate: LocalDateTime,
    val modifiedBy: String,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val modifiedDate: LocalDateTime
) {

    companion object {
        /**
         * Fills the fields by position, and several of them are Strings. Reordering the properties
         * would therefore swap values silently unless this call is changed too.
         */
        fun from(result: GetConfigParamResult) = GetAllConfigParamsResponse(
            result.area,
            result.paramCode,
            result.paramValue,
            result.createdDate,
            result.modifiedBy,
            result.modifiedDate
        )
    }
}
