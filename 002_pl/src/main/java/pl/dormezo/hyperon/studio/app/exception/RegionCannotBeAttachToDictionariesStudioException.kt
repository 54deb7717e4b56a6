/*
 * Refuses attaching a region to the listed dictionaries; the whole list is passed as one
 * parameter, not spread.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class RegionCannotBeAttachToDictionariesStudioException(dictionaries: List<String>) : StudioException(
    "Region can not be attach to dictionaries $dictionaries",
    MessageCode.REGION_CANNOT_BE_ATTACH_TO_DICTIONARIES,
    arrayOf<Any>(dictionaries)
)
