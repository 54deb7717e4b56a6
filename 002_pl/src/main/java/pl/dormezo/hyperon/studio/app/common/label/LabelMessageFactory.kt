package pl.dormezo.hyperon.studio.app.common.label

import java.util.Locale

/**
 * Gives the text of a label (sheet names, column headers, mail texts) in the locale asked for.
 */
interface LabelMessageFactory {

    fun create(code: String, locale: Locale): String

    fun create(code: String, parameters: Array<out Any>?, locale: Locale): String

    /**
     * In the locale of the current request.
     */
    fun create(code: String, vararg parameters: Any): String
}
