/*
 * Field-less marker passed to the port that lists new tokens.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.out.port

class GetNewPasswordTokensEvent
