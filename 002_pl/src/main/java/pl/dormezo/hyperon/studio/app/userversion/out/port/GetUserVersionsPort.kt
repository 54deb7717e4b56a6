/*
 * Outbound port returning region views with versions for one profile event.
 */
package pl.dormezo.hyperon.studio.app.userversion.out.port

interface GetUserVersionsPort {

    fun handle(event: GetUserVersionsEvent): List<UserRegionView>

}
