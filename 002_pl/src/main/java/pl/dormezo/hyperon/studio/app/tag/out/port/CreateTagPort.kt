package pl.dormezo.hyperon.studio.app.tag.out.port

/**
 * Port for create a Tag
 *
 */
interface CreateTagPort {

    /**
     * Create tag
     *
     * @param event event
     */
    fun handle(event: CreateTagEvent)
}
