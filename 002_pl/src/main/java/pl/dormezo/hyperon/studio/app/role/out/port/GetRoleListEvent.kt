/*
 * Empty event with no fields, passed to the role-list port as its request.
 */
package pl.dormezo.hyperon.studio.app.role.out.port

class GetRoleListEvent
