/*
 * Request for the list of profiles; it has no fields.
 */
package pl.dormezo.hyperon.studio.app.profile.dto

class GetProfilesQuery
