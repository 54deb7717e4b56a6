/*
 * Request marker carrying no data; the private constructor leaves empty() as the only factory.
 */
package pl.dormezo.hyperon.studio.app.info.dto

class GetInfoCommand private constructor() {
    companion object {
        fun empty(): GetInfoCommand = GetInfoCommand()
    }
}
