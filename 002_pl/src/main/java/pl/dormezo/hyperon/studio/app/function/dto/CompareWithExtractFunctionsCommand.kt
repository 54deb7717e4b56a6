package pl.dormezo.hyperon.studio.app.function.dto

import java.io.InputStream

/**
 * The uploaded extract: its original file name (which tells its format), its content and the
 * profile whose functions it is compared with.
 */
data class CompareWithExtractFunctionsCommand(
    val fileName: String,
    val file: InputStream,
    val profileCode: String?
)
