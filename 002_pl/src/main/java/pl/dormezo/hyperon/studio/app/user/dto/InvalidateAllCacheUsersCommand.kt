/*
 * Command with no fields; as a plain class, its instances compare by identity.
 */
package pl.dormezo.hyperon.studio.app.user.dto

class InvalidateAllCacheUsersCommand
