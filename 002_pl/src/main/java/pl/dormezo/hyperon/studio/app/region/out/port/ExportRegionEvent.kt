/*
 * Requests an export for a single profile code, the only input the event carries.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

data class ExportRegionEvent(
    val profileCode: String
)
