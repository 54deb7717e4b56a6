/*
 * Declares an empty command class that has no properties or behavior.
 */
package pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto

class ExportRolesCommand
