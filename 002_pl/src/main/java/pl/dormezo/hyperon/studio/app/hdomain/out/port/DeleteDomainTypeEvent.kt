/*
 * Names one type code within a profile for deletion, and as a plain class it compares by
 * reference.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

class DeleteDomainTypeEvent(
    val typeCode: String,
    val profileCode: String
)
