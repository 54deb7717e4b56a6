/*
 * Tolerance kinds; isVerificationActive returns false only for NONE.
 */
package pl.dormezo.hyperon.studio.domain.test.vo

enum class ToleranceType {
  NONE,
  NO_TOLERANCE,
  ABSOLUTE,
  PERCENTAGE;

  fun isVerificationActive(): Boolean = this != NONE
}
