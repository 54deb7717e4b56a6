/*
 * Single-method handler turning a T into a K, implementable by lambda.
 */
package pl.dormezo.hyperon.studio.app.common

fun interface UseCase<T, K> {
    fun handle(input: T): K
}
