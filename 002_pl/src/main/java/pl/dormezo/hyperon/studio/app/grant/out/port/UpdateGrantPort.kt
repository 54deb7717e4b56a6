package pl.dormezo.hyperon.studio.app.grant.out.port

/**
 * Returns nothing, so any failed update must surface as an exception.
 */
interface UpdateGrantPort {
    fun handle(event: UpdateGrantEvent)
}
