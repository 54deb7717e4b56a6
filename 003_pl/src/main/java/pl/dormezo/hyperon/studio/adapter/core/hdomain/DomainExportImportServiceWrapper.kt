package pl.dormezo.hyperon.studio.adapter.core.hdomain

import pl.dormezo.mpp.mp.service.domain.DomainExpImpService

/**
 * The core's domain export/import service: handed on to the XML exporters, and read for the root
 * type of a profile's current domain.
 */
open class DomainExportImportServiceWrapper(private val domainExpImpService: DomainExpImpService) {

    val instance: DomainExpImpService
        get() = domainExpImpService

    /**
     * The code of the root type of the domain that the import goes into: the import's profile, or
     * the current profile when the import names none. Null when that domain has no root type.
     */
    fun getCurrentRootTypeCode(profileCode: String?, currentProfileCode: String): String? =
            domainExpImpService.findTypes(profileCode ?: currentProfileCode)
                    ?.findRootType()
                    ?.map { it.code }
                    ?.orElse(null)
}
