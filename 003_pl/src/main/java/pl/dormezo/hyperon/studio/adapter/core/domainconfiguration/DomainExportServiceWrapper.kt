/*
 * Turns a profile's domain into XML text: a DomainXMLExporter is built for the profile code, its
 * root element is created and then it is marshalled, in that order, into the returned string.
 */
package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

import mu.KotlinLogging
import pl.dormezo.mpp.exports.DomainXMLExporter
import pl.dormezo.mpp.imports.FakeProgressListener
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService

class DomainExportServiceWrapper(
        private val domainExpImpService: DomainExpImpService
) {

    fun export(profileCode: String): String {
        logger.debug { "Exporting domain for profile: $profileCode" }
        val exporter = DomainXMLExporter(domainExpImpService, profileCode)
        // Progress goes to a local FakeProgressListener that is never returned, so callers cannot
        // observe it.
        val progressListener = FakeProgressListener()
        exporter.createRootElement(progressListener, profileCode)
        return exporter.marshal()
    }

    companion object {
        private val logger = KotlinLogging.logger {}
    }

}
