/*
 * Progress listener whose nextStep ignores every notification it receives.
 */
package pl.dormezo.hyperon.studio.adapter.core.common

import pl.dormezo.mpp.service.IntegerProgressListener

class FakeIntegerProgressListener : IntegerProgressListener {

    override fun nextStep(current: Int, overall: Int) = Unit
}
