/*
 * CreateGrantUseCase builds this from a command's code and description, then hands it to
 * CreateGrantPort.
 */
package pl.dormezo.hyperon.studio.app.grant.out.port

class CreateGrantEvent( val code: String, val description: String?)
