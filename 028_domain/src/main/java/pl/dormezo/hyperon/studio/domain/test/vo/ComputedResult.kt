/*
 * Wraps a computed value as a string; as a data class, instances compare by value.
 */
package pl.dormezo.hyperon.studio.domain.test.vo

data class ComputedResult(val value: String) {
  companion object {
    val EMPTY: ComputedResult = ComputedResult("")
  }
}
