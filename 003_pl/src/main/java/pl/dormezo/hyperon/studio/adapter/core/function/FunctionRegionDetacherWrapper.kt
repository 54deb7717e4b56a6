package pl.dormezo.hyperon.studio.adapter.core.function

import pl.dormezo.mpp.mp.service.function.FunctionRegionDetacher
import pl.dormezo.mpp.mp.service.util.FakeProcessProgressListener

/**
 * Detaches functions from their regions in the current work session.
 */
open class FunctionRegionDetacherWrapper(private val functionRegionDetacher: FunctionRegionDetacher) {

    /**
     * Detaches each function with the id from its region; returns how many were detached.
     */
    fun detachRegion(functionIds: List<Int>): Int =
            functionRegionDetacher.detachRegion(functionIds, FakeProcessProgressListener())
}
