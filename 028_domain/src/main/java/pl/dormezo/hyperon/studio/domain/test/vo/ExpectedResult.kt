/*
 * Wraps an expected value as a string; as a data class, instances compare by value.
 */
package pl.dormezo.hyperon.studio.domain.test.vo

data class ExpectedResult(val value: String) {
  companion object {
    val EMPTY: ExpectedResult = ExpectedResult("")
  }
}
