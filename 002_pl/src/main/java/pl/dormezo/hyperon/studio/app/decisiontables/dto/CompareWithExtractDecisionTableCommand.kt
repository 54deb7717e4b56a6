/*
 * Bundles an uploaded input stream with its file name and an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

import java.io.InputStream

data class CompareWithExtractDecisionTableCommand(
    val fileName: String,
    val file: InputStream,
    val profileCode: String?
)
