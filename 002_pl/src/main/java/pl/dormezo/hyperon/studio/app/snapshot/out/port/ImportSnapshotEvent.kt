/*
 * Carries an uploaded snapshot stream, its file name and its import settings from an import
 * command to ImportSnapshotPort.
 */
package pl.dormezo.hyperon.studio.app.snapshot.out.port

import java.io.InputStream

import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotCommand

/**
 * The stream is only passed along here, and nothing in this class reads or closes it.
 */
data class ImportSnapshotEvent(
    val inputStream: InputStream,
    val fileName: String,
    val autocommit: Boolean,
    val profileCode: String?
) {
    companion object {
        fun from(input: ImportSnapshotCommand): ImportSnapshotEvent {
            // The command's publishSession flag arrives under the name autocommit, and the other
            // fields keep their names.
            return ImportSnapshotEvent(
                inputStream = input.inputStream,
                fileName = input.fileName,
                autocommit = input.publishSession,
                profileCode = input.profileCode
            )
        }
    }
}
