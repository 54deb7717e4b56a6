package pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto

/**
 * The roles workbook (roles, rights and the rights of each role), serialised.
 */
class ExportRolesResult(val bytes: ByteArray)
