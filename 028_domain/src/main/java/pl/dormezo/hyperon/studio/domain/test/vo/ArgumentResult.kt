/*
 * An Argument that also carries a status of OK, INVALID or MISSING.
 */
package pl.dormezo.hyperon.studio.domain.test.vo

class ArgumentResult(code: String, type: Type, value: String, val status: Status) : Argument(code, type, value) {
  enum class Status {
    OK,
    INVALID,
    MISSING
  }
}
