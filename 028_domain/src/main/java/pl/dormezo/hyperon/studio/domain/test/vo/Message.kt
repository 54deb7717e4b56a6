package pl.dormezo.hyperon.studio.domain.test.vo

/**
 * Describes steps taken by engine while processing the element, ie. message: Method start, type: INFO
 */
class Message(val message: String, val type: Type) {
  /**
   * Declaration order is not severity order, because TRACE comes last, so ordinals cannot rank
   * these levels.
   */
  enum class Type {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    TRACE
  }
}
