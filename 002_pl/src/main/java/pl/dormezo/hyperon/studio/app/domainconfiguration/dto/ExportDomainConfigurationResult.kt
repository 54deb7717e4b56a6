/*
 * Holds an export's status, the file name to offer, and the exported content held in memory as a
 * ByteArrayResource.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.dto

import org.springframework.core.io.ByteArrayResource
import pl.dormezo.hyperon.studio.app.common.Status

data class ExportDomainConfigurationResult(
    val status: Status,
    val fileName: String,
    val resource: ByteArrayResource
)
