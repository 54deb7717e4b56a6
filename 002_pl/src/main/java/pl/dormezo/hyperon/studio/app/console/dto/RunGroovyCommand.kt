/*
 * Carries the script text from the web layer into the use case.
 */
package pl.dormezo.hyperon.studio.app.console.dto

data class RunGroovyCommand(val body: String)
