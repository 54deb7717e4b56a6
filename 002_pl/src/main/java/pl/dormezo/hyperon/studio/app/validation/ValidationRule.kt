/*
 * Defines one check that returns its findings; an empty list means nothing was found.
 */
package pl.dormezo.hyperon.studio.app.validation

interface ValidationRule {
    fun validate(): List<ValidationMessage>
}
