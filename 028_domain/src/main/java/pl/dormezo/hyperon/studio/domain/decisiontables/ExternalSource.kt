/*
 * Names a datasource with optional in-memory and non-memory queries and optional auto-refresh
 * settings.
 */
package pl.dormezo.hyperon.studio.domain.decisiontables

class ExternalSource(
    val inMemoryQuery: String?,
    val nonMemoryQuery: String?,
    val datasource: String,
    val autoRefresh: Boolean,
    val autoRefreshPeriod: String?)
