/*
 * Port reporting whether the given work session grants write access to elements.
 */
package pl.dormezo.hyperon.studio.app.security

interface WorkSessionRightsTagCheckerPort {

    fun hasElementsWriteAccess(workSessionId: Int): Boolean

}
