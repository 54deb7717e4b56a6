/*
 * Carries the stream to import regions from and the target profile code.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import java.io.InputStream

class ImportRegionCommand(
    val inputStream: InputStream,
    val profileCode: String
)
