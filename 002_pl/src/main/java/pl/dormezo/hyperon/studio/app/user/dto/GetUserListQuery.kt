/*
 * Carries no fields; listing users needs no request parameters.
 */
package pl.dormezo.hyperon.studio.app.user.dto

class GetUserListQuery
