/*
 * DeleteGrantUseCase builds this from the command's code alone, then passes it to DeleteGrantPort.
 */
package pl.dormezo.hyperon.studio.app.grant.out.port

class DeleteGrantEvent(val code: String)
