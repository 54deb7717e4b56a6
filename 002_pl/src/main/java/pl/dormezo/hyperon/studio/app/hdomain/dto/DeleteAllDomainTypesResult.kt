/*
 * Result of deleting all domain types; status is Status.SUCCESS unless one is passed.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

import pl.dormezo.hyperon.studio.app.common.Status

class DeleteAllDomainTypesResult(
        val status: Status = Status.SUCCESS
)
