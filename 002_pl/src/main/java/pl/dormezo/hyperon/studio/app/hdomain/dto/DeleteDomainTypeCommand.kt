/*
 * Names the domain type, by type code, to delete within one profile.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

class DeleteDomainTypeCommand(
        val typeCode: String,
        val profileCode: String
)
