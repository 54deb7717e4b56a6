/*
 * Loads the message bundles through the studio's own configuration classes, without starting
 * Spring, and checks the English text of every message code, the filling of parameters and one
 * label and suggestion text.
 */
package pl.dormezo.hyperon.studio.app.errorhandling

import java.util.Locale

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

import pl.dormezo.hyperon.studio.app.common.label.LabelMessageConfiguration
import pl.dormezo.mpp.mp.service.function.rhino.suggester.RhinoLocalizedSuggestion
import pl.dormezo.mpp.mp.service.function.rhino.suggester.SuggestionMode

/**
 * The message_codes and label_messages bundles, loaded through the studio's own configuration, and
 * the mpp core's bundle behind the function editor's suggestions.
 */
class MessageBundlesTest {

    private val errorHandling = ErrorHandlingConfiguration()
    private val messageSource = errorHandling.messageCodesMessageSource()
    /**
     * The factory is built on the same message source, so both checks read one bundle.
     */
    private val messages = errorHandling.localizedErrorMessageFactory(messageSource)
    private val labelConfiguration = LabelMessageConfiguration()
    private val labels = labelConfiguration.labelMessageFactory(labelConfiguration.labelMessageSource())

    @Test
    fun everyMessageCodeHasATextAndParametersAreFilledIn() {
        // getMessage throws NoSuchMessageException for a key missing from the bundle
        MessageCode.values().forEach {
            // isNotBlank also catches a key present with empty text, and as names the failing code
            // in the report.
            assertThat(messageSource.getMessage(it.translationCode, null, Locale.ENGLISH)).`as`(it.name).isNotBlank()
        }
        // Checks that positional arguments fill the placeholders in order: R1 first, P1 second.
        assertThat(messages.create(MessageCode.REGION_NOT_FOUND, "R1", "P1", locale = Locale.ENGLISH))
            .isEqualTo("Region R1 not found in profile P1.")
        assertThat(labels.create("region.delete.commitWorkSession", arrayOf<Any>("R1", "P1"), locale = Locale.ENGLISH))
            .isEqualTo("Delete region R1 in profile P1")
        // Only the suggestion's description is checked, which is read from the mpp core's bundle.
        assertThat(RhinoLocalizedSuggestion("ctx", "ctx", "rhinoSuggester.root.ctx", SuggestionMode.APPEND).description)
            .isEqualTo("The context of the call")
    }
}
