/*
 * Carries the code and an optional, nullable description used to create a grant.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.port

class CreateGrantCommand(val code: String, val description: String?)
