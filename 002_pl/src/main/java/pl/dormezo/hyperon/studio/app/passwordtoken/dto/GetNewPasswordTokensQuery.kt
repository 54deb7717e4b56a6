/*
 * Holds no fields, and as a plain class its instances compare by identity, not value.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.dto

class GetNewPasswordTokensQuery
