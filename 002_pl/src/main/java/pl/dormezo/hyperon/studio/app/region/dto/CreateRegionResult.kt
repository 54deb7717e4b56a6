/*
 * Carries the outcome of creating a region, and the status defaults to Status.SUCCESS when not
 * given.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class CreateRegionResult(val status: Status = Status.SUCCESS)
