/*
 * Carries no fields: asking for the role list takes no parameters, so any instance serves.
 */
package pl.dormezo.hyperon.studio.app.role.dto

class GetRoleListQuery
