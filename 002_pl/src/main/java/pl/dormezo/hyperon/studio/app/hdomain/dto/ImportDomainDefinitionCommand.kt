package pl.dormezo.hyperon.studio.app.hdomain.dto

import java.io.InputStream

/**
 * removeUnusedTypeDefinitions also removes the types that the imported image does not hold.
 */
data class ImportDomainDefinitionCommand(
    val image: InputStream,
    val profileCode: String,
    val removeUnusedTypeDefinitions: Boolean
)
