/*
 * Holds only the code of the profile to delete.
 */
package pl.dormezo.hyperon.studio.app.profile.dto

class DeleteProfileCommand(val profileCode: String)
