/*
 * Resolves a MessageCode's translationCode into text for a given locale through a Spring message
 * source and fills in any parameters. Every public create funnels into the private create. That
 * method turns a missing translation into a logged error and a fixed fallback text instead of an
 * exception.
 */
package pl.dormezo.hyperon.studio.app.errorhandling

import java.util.Locale

import mu.KotlinLogging

import org.springframework.context.NoSuchMessageException
import org.springframework.context.support.ReloadableResourceBundleMessageSource

import pl.dormezo.hyperon.studio.common.util.POLISH

class LocalizedMessageFactory(private val messageCodesMessageSource: ReloadableResourceBundleMessageSource) {

    private val logger = KotlinLogging.logger {}

    fun create(messageCode: MessageCode, locale: Locale): String = create(locale) {
        getMessageTranslation(locale, messageCode)
    }

    fun create(messageCode: MessageCode, parameters: Array<out Any?>?, locale: Locale): String = create(locale) {
        getMessageTranslation(locale, messageCode, parameters)
    }

    /**
     * The vararg array and the nullable array compile to the same JVM signature, so this overload
     * needs its own JVM name. Because locale follows the varargs, callers must pass it by name.
     */
    @JvmName("createWithParameters")
    fun create(messageCode: MessageCode, vararg parameters: Any?, locale: Locale): String = create(messageCode, parameters, locale)

    /**
     * Only NoSuchMessageException is caught, so any other failure from the message source
     * propagates to the caller.
     */
    private fun create(locale: Locale, getMessageTranslation: () -> String): String = try {
        getMessageTranslation()
    } catch (e: NoSuchMessageException) {
        logger.error(e) { "Error message translation failed! Returning default message." }
        getDefaultErrorMessage(locale)
    }

    private fun getMessageTranslation(locale: Locale, messageCode: MessageCode, parameters: Array<out Any?>? = null): String {
        return messageCodesMessageSource.getMessage(messageCode.translationCode, parameters, locale)
    }

    /**
     * Only a locale equal to POLISH gets the Polish fallback, and every other locale gets the
     * English one.
     */
    private fun getDefaultErrorMessage(locale: Locale): String =
        if (POLISH == locale) "Wystąpił nieznany błąd!" else "Unknown error occurred!"
}
