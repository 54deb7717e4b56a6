/*
 * Outbound contract that deletes the role named by the event; being a fun interface, it can be
 * given as a lambda.
 */
package pl.dormezo.hyperon.studio.app.role.out.port

fun interface DeleteRolePort {
    fun handle(event: DeleteRoleEvent)
}
