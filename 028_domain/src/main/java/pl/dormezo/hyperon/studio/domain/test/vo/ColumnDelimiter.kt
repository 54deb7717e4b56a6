package pl.dormezo.hyperon.studio.domain.test.vo

/**
 * Only these two column separators can be chosen.
 */
internal enum class ColumnDelimiter {
  VERTICAL_BAR,
  COMMA
}
