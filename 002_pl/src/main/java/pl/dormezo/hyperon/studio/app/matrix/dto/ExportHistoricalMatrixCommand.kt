/*
 * Plain holder bundling a code, event id and delimiter for a historical matrix export.
 */
package pl.dormezo.hyperon.studio.app.matrix.dto

class ExportHistoricalMatrixCommand(
    val code: String,
    val eventId: Int,
    val delimiter: String
)
