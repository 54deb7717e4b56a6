package pl.dormezo.hyperon.studio.app.user.dto

/**
 * The users workbook, serialised.
 */
class ExportUsersResult(val content: ByteArray)
