package pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto

import java.io.InputStream

/**
 * @param fileName nazwa pliku xlsx przesłanego przez użytkownika
 * @param inputStream strumień pliku xlsx, który ma zostać zaimportowany
 */
class ImportRolesCommand(
    val fileName: String,
    val inputStream: InputStream,
    val bytes: ByteArray
)
