/*
 * Deletes a profile by code by passing it to ProfileRemoveService, which removes the profile
 * together with its related elements.
 */
package pl.dormezo.hyperon.studio.adapter.core.profile

import pl.dormezo.mpp.mp.service.profile.ProfileRemoveService

open class ProfileRemoveServiceWrapper(private val profileRemoveService: ProfileRemoveService){

    fun deleteProfile(profileCode: String){
        profileRemoveService.removeProfileWithAllRelatedElements(profileCode)
    }
}
