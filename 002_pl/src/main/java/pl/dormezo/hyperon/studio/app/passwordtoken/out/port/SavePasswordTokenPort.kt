/*
 * Outbound hook that stores a token request and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.out.port

interface SavePasswordTokenPort {
    fun handle(savePasswordTokenEvent: SavePasswordTokenEvent)
}
