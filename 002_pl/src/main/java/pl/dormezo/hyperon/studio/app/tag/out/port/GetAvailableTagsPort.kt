package pl.dormezo.hyperon.studio.app.tag.out.port

/**
 * Port returning available tag names; as a Set, it never holds duplicates.
 */
interface GetAvailableTagsPort {

    /**
     * Get available tags
     *
     * @return available tags
     */
    fun handle(): Set<String>
}
