/*
 * ProgressNotifier bound to the no-op listener, constructed with -1.
 */
package pl.dormezo.hyperon.studio.adapter.core.common

import pl.dormezo.mpp.service.IntegerProgressListener

class FakeProgressNotifier : IntegerProgressListener.ProgressNotifier(FakeIntegerProgressListener(), -1)
