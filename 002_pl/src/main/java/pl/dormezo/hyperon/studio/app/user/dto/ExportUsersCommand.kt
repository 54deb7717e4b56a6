/*
 * A command with no fields that asks for a user export; it compares by identity.
 */
package pl.dormezo.hyperon.studio.app.user.dto

class ExportUsersCommand
