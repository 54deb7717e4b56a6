/*
 * Forwards a lookup of the ParamSha1 record for the given id straight to ParamSha1Service.
 */
package pl.dormezo.hyperon.studio.adapter.core.decisiontables

import pl.dormezo.mpp.mp.service.helper.ParamSha1
import pl.dormezo.mpp.mp.service.job.digest.ParamSha1Service

class ParamSha1ServiceWrapper(private val paramSha1Service: ParamSha1Service) {

    fun getParamSha1(id: Int): ParamSha1 = paramSha1Service.getParamSha1(id)
}
