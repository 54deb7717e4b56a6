/*
 * Names only the profile whose domain types are deleted, and as a plain class it compares by
 * reference.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

class DeleteAllDomainTypesEvent(
    val profileCode: String
)
