/*
 * Two-valued result enum with exactly SUCCESS and ERROR, and no other states.
 */
package pl.dormezo.hyperon.studio.domain.worksession.action

enum class Status {
    SUCCESS,
    ERROR
}
