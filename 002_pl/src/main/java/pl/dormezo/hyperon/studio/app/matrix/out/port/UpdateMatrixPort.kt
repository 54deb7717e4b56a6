/*
 * One handle call consumes an UpdateMatrixEvent and returns no value.
 */
package pl.dormezo.hyperon.studio.app.matrix.out.port

import pl.dormezo.hyperon.studio.app.matrix.usecase.UpdateMatrixEvent

interface UpdateMatrixPort {
    fun handle(event: UpdateMatrixEvent)
}
