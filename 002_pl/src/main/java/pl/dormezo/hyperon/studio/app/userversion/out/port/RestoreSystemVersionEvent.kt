/*
 * Holds no fields, so the restore port gets no profile or version data from it.
 */
package pl.dormezo.hyperon.studio.app.userversion.out.port

class RestoreSystemVersionEvent
