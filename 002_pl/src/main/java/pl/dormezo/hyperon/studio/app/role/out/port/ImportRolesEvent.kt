package pl.dormezo.hyperon.studio.app.role.out.port

/**
 * The uploaded roles workbook: its file name and content.
 */
class ImportRolesEvent(
    val fileName: String,
    val bytes: ByteArray
)
