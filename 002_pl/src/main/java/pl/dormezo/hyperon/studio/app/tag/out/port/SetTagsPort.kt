package pl.dormezo.hyperon.studio.app.tag.out.port

/**
 * Port for set tags
 *
 */
interface SetTagsPort {

    /**
     * Set tags
     *
     * @param event event
     */
    fun handle(event: SetTagsEvent)
}
