/*
 * A result type with no fields; as a plain class, it compares by identity.
 */
package pl.dormezo.hyperon.studio.app.user.dto

class CreateLoginEventResult
