/*
 * Sets up the OpenAPI document and adds one schema to it by hand. The annotations declare an HTTP
 * bearer scheme with JWT format and make it the document-level security requirement. The
 * customiser bean runs against the generated model and adds a map schema. The map's keys are
 * CONTEXT and FUNCTION, and each value is built by importedElementDetails.
 */
package pl.dormezo.hyperon.studio.app

import io.swagger.v3.oas.annotations.OpenAPIDefinition
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType
import io.swagger.v3.oas.annotations.info.Info
import io.swagger.v3.oas.models.media.ArraySchema
import io.swagger.v3.oas.models.media.IntegerSchema
import io.swagger.v3.oas.models.media.ObjectSchema
import io.swagger.v3.oas.models.media.Schema
import io.swagger.v3.oas.models.media.StringSchema
import org.springdoc.core.customizers.OpenApiCustomiser
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportStatus

private const val BEARER_JWT_AUTH = "bearer_jwt"

private const val BEARER_AUTH = "bearer"

/**
 * The scheme name and the requirement below both use BEARER_JWT_AUTH, so renaming one constant
 * keeps them linked.
 */
@io.swagger.v3.oas.annotations.security.SecurityScheme(
    name = BEARER_JWT_AUTH,
    type = SecuritySchemeType.HTTP,
    bearerFormat = "JWT",
    scheme = BEARER_AUTH
)
@OpenAPIDefinition(
    info = Info(title = "Oblevik Studio v. 4.0.0", version = "v1"),
    security = [io.swagger.v3.oas.annotations.security.SecurityRequirement(name = BEARER_JWT_AUTH)]
)
@Configuration
class DocsConfiguration {

    @Bean
    fun openApiCustomiser(): OpenApiCustomiser? {
        // The schema is stored under its name, MapImportedElementTypeImportedElementDetails. The
        // title is only the readable label.
        return OpenApiCustomiser { openApi ->
            val schema = ObjectSchema()
                .name("MapImportedElementTypeImportedElementDetails")
                .title("Map<ImportedElementType, ImportedElementDetails>")
                .addProperty("CONTEXT", importedElementDetails())
                .addProperty("FUNCTION", importedElementDetails())

            val components = openApi.components
            // The !! throws a NullPointerException if the generated model has no schemas map. A
            // null components object also fails here.
            val schemas = components.schemas!!
            // put replaces any schema already registered under the same name.
            schemas.put(schema.name, schema)
        }
    }

    /**
     * Each call builds a new object, so CONTEXT and FUNCTION get separate instances. The status
     * field's example is ImportStatus.PUBLISHED.
     */
    fun importedElementDetails(): Schema<*>? {
        return ObjectSchema()
            .addProperty("imported", IntegerSchema())
            .addProperty("deleted", IntegerSchema())
            .addProperty("skipped", IntegerSchema())
            .addProperty("warnings", IntegerSchema())
            .addProperty("errors", IntegerSchema())
            .addProperty("unpublished", IntegerSchema())
            .addProperty(
                "details",
                ArraySchema().items(
                    ObjectSchema()
                        .addProperty("path", StringSchema())
                        .addProperty("status", StringSchema().example(ImportStatus.PUBLISHED))
                        .addProperty("message", StringSchema())
                )
            )

    }
}
