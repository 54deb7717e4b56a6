/*
 * Event object holding an optional profile code as its only field.
 */
package pl.dormezo.hyperon.studio.app.dictionary.out

class GetUserDefinedTypesEvent(
    val profileCode: String?
) {
}
