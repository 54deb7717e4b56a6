/*
 * Same inputs as a domain definition import, used to check what that import would do.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

import java.io.InputStream

data class VerifyImportDomainDefinitionCommand(
    val image: InputStream,
    val profileCode: String,
    val removeUnusedTypeDefinitions: Boolean
)
