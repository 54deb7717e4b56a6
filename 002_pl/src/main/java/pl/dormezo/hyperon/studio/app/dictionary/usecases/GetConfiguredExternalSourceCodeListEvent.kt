/*
 * Marker class with no fields, passed to the configured external-source port.
 */
package pl.dormezo.hyperon.studio.app.dictionary.usecases

class GetConfiguredExternalSourceCodeListEvent
