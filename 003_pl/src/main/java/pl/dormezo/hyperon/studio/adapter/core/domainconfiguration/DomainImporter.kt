/*
 * Supplies AbstractDomainImporter with a processor, a post-import visitor handler and a fixed pair
 * of validators, and adds no behaviour of its own. DomainImportServiceAdapter calls importDomain
 * on it.
 */
package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

import pl.dormezo.mpp.imports.domain.AbstractDomainImporter
import pl.dormezo.mpp.imports.domain.DomainImportProcessor
import pl.dormezo.mpp.imports.domain.DomainPostImportVisitorHandler
import pl.dormezo.mpp.imports.domain.validator.DomainImportValidator
import pl.dormezo.mpp.imports.domain.validator.LegacyDomainImportValidator
import pl.dormezo.mpp.imports.domain.validator.SessionIsNotOpenDomainImportValidator

/**
 * The validator list puts the session-not-open validator first and the legacy validator second.
 */
class DomainImporter(
    domainImportProcessor: DomainImportProcessor,
    legacyDomainImportValidator: LegacyDomainImportValidator,
    sessionIsNotOpenDomainImportValidator: SessionIsNotOpenDomainImportValidator,
    postImportVisitorHandler: DomainPostImportVisitorHandler
) : AbstractDomainImporter(
    domainImportProcessor,
    listOf<DomainImportValidator>(sessionIsNotOpenDomainImportValidator, legacyDomainImportValidator),
    postImportVisitorHandler
)
