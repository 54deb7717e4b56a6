/*
 * Binds the JSON body of an update and combines it with the path code and optional profileCode
 * into the facade command.
 */
package pl.dormezo.hyperon.studio.app.externalsource.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceCommand

/**
 * Only datasource is checked, and it must not be blank. The queries and autoRefreshPeriod may be
 * null.
 */
data class UpdateExternalSourceRequest(
    val inMemoryQuery: String?,
    val nonMemoryQuery: String?,
    @field:NotBlank val datasource: String,
    val autoRefresh: Boolean,
    val autoRefreshPeriod: String?
){

    fun toCommand(code: String, profileCode: String?) = UpdateExternalSourceCommand(
        code,
        profileCode,
        inMemoryQuery,
        nonMemoryQuery,
        datasource,
        autoRefresh,
        autoRefreshPeriod
    )
}
