package pl.dormezo.hyperon.studio.app.worksession.out.port

/**
 * description becomes the publication's comment.
 */
data class PublishWorkSessionEvent(
    val id: Int,
    val description: String?
)
