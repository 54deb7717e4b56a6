/*
 * New settings for the external source named by its code and an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.externalsource.dto

class UpdateExternalSourceCommand(
    val code: String,
    val profileCode: String?,
    val inMemoryQuery: String?,
    val nonMemoryQuery: String?,
    val datasource: String,
    val autoRefresh: Boolean,
    val autoRefreshPeriod: String?,
)
