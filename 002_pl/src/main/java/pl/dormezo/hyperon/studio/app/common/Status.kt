/*
 * Outcome status with a single value, SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.common

enum class Status {

    SUCCESS
}
