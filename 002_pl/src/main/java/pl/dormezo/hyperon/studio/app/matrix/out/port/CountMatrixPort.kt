/*
 * One handle call maps a CountMatrixEvent to an Int.
 */
package pl.dormezo.hyperon.studio.app.matrix.out.port

import pl.dormezo.hyperon.studio.app.matrix.usecase.CountMatrixEvent

interface CountMatrixPort {
    fun handle(event: CountMatrixEvent): Int
}
