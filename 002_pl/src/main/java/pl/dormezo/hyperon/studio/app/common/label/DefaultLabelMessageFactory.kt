/*
 * Resolves label codes to localized text through a Spring message source and never lets a lookup
 * failure escape. The locale-only and vararg overloads both delegate to the three-argument create.
 * The vararg overload takes the locale bound to the current thread through LocaleContextHolder.
 * Any exception from the lookup is logged and replaced with fixed fallback text.
 */
package pl.dormezo.hyperon.studio.app.common.label

import org.springframework.context.i18n.LocaleContextHolder
import java.util.Locale

import mu.KotlinLogging

import org.springframework.context.support.ReloadableResourceBundleMessageSource

import pl.dormezo.hyperon.studio.common.util.POLISH

class DefaultLabelMessageFactory(private val labelMessageSource: ReloadableResourceBundleMessageSource) :
    LabelMessageFactory {

    private val logger = KotlinLogging.logger { }

    override fun create(code: String, locale: Locale): String = create(code, null, locale)

    override fun create(code: String, vararg parameters: Any): String =
        create(code = code, parameters = parameters, locale = LocaleContextHolder.getLocale())

    override fun create(code: String, parameters: Array<out Any>?, locale: Locale): String =
        try {
            // A null message also throws here, through the !! operator, and takes the fallback
            // path.
            labelMessageSource.getMessage(code, parameters, locale)!!
        } catch (e: Exception) {
            logger.error(e) { "Label message translation failed! Returning default message." }
            getDefaultLabelMessage(locale)
        }

    /**
     * Only a locale equal to POLISH gets the Polish text; every other locale gets the English
     * text.
     */
    private fun getDefaultLabelMessage(locale: Locale): String =
        if (POLISH == locale) "Nieznany kod etykiety!" else "Unknown label code!"
}
