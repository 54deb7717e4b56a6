/*
 * Carries the profile code whose regions GetRegionListPort is asked to list.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

class GetRegionListEvent(val profileCode: String)
