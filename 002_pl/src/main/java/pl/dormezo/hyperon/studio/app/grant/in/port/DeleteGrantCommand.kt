/*
 * Names the grant to delete by its code alone; nothing else is carried.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.port

class DeleteGrantCommand(val code: String)
