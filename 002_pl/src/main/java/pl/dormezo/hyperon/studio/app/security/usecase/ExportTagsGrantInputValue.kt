/*
 * Takes a GetAccessInfoQuery and yields Unit, reading none of its fields.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val ExportTagsGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
