/*
 * Bundles the import's input stream with its file name, a session-publish flag and an optional
 * profile code.
 */
package pl.dormezo.hyperon.studio.app.snapshot.dto

import java.io.InputStream

data class ImportSnapshotCommand(
    val inputStream: InputStream,
    val fileName: String,
    val publishSession: Boolean,
    val profileCode: String?,
)
