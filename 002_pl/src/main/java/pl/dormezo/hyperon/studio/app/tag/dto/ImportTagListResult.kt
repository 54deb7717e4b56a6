/*
 * Carries the list of domain TagImportResult values produced by an import.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

import pl.dormezo.hyperon.studio.domain.tag.TagImportResult

class ImportTagListResult(val results: List<TagImportResult>)
