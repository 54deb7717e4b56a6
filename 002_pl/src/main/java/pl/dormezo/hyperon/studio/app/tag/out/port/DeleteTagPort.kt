package pl.dormezo.hyperon.studio.app.tag.out.port

/**
 * Port for delete a Tag
 *
 */
interface DeleteTagPort {

    /**
     * Delete tag
     *
     * @param event event
     */
    fun handle(event: DeleteTagEvent)
}
