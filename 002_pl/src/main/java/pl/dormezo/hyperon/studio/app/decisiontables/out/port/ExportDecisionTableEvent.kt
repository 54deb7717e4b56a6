/*
 * Names one table by code, with an optional profile code, for XLSX export.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

class ExportDecisionTableEvent(
    val code: String,
    val profileCode: String?,
)
