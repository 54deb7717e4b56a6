/*
 * Lists the two column delimiters: vertical bar and comma.
 */
package pl.dormezo.hyperon.studio.domain.test.vo

enum class ColumnDelimiter {
  VERTICAL_BAR,
  COMMA
}
