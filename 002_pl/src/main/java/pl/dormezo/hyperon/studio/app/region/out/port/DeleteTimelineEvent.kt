/*
 * Carries the region and profile codes whose timeline DeleteTimelinePort is to act on.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

class DeleteTimelineEvent(
        val regionCode: String,
        val profileCode: String
)
