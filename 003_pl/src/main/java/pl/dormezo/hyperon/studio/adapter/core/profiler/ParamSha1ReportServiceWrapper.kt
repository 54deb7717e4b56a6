/*
 * Passes verify and repair straight to verifySha1Values and repairSha1Values on
 * ParamSha1ReportService, each returning that call's Sha1Report.
 */
package pl.dormezo.hyperon.studio.adapter.core.profiler

import pl.dormezo.mpp.mp.service.job.digest.ParamSha1ReportService
import pl.dormezo.mpp.mp.service.job.digest.Sha1Report

class ParamSha1ReportServiceWrapper(private val paramSha1ReportService: ParamSha1ReportService) {

    fun verify(): Sha1Report = paramSha1ReportService.verifySha1Values()

    fun repair(): Sha1Report = paramSha1ReportService.repairSha1Values()
}
