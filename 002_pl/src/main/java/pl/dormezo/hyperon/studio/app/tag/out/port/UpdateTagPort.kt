package pl.dormezo.hyperon.studio.app.tag.out.port

/**
 * Port for update a Tag
 *
 */
interface UpdateTagPort {

    /**
     * Update Tag
     *
     * @param event event
     */
    fun handle(event: UpdateTagEvent)
}
