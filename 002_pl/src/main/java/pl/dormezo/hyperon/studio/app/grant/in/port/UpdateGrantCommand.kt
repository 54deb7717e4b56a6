/*
 * Holds oldCode with the code and optional description, all passed unchanged into
 * UpdateGrantEvent.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.port

class UpdateGrantCommand(
        val oldCode: String,
        val code: String,
        val description: String?)
