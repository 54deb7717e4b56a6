/*
 * Lists the four result types an ElementResult can carry.
 */
package pl.dormezo.hyperon.studio.domain.test.vo

enum class ResultType {
  SUCCESS,
  ERROR,
  NO_EXPECTED,
  FAILURE
}
