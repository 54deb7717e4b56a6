/*
 * Outbound port that supplies all user-defined types and takes no arguments.
 */
package pl.dormezo.hyperon.studio.app.dictionary.out

import pl.dormezo.hyperon.studio.domain.dictionary.UserDefinedTypes

interface GetUserDefinedTypePort {
    fun handle(): UserDefinedTypes
}
