package pl.dormezo.hyperon.studio.domain.test.vo

internal enum class ToleranceType {
  NONE,
  NO_TOLERANCE,
  ABSOLUTE,
  PERCENTAGE;

  /**
   * True for NO_TOLERANCE as well: strict comparison still runs, and only NONE skips verification.
   */
  fun isVerificationActive(): Boolean = this != NONE
}
