package pl.dormezo.hyperon.studio.app.matrix.dto

/**
 * The matrix as CSV text, one entry a line, its values joined with the chosen delimiter.
 */
class ExportMatrixResult(val bytes: ByteArray)
