/*
 * Looks up message keys through Messages.message under the locale set in LocaleContextHolder.
 * everyKeyHasAText runs over English and Polish. It splits KEYS into keys and requires each key's
 * text to differ from the key and not be blank. argumentsGoInTheirPlaces pins three English texts
 * with their arguments filled in, one of them taking another message as an argument. resetLocale
 * runs after each test, so the locale a test sets does not carry over to later code on the same
 * thread.
 */
package pl.dormezo.mpp.utils;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Every key the mpp core and its integration API read from the "messages" bundle has a text, so
 * none shows as the raw key.
 */
class MessagesBundleTest {

    /**
     * Keys are separated by spaces, and each concatenated piece begins with one, so adjacent
     * pieces stay apart. A new key needs a space on each side; otherwise it merges with its
     * neighbour into one key that is not in the bundle.
     */
    private static final String KEYS = ""
            + " common.capital.yes common.capital.no common.notNull common.incorrect.code.length"
            + " common.incorrect.name.length common.incorrectCodeCharacter domainElement.code domainElement.name"
            + " settings.configParams.empty parameter.validation.correct.code parameter.validation.correct.level.uniqueness"
            + " parameter.validation.correct.level.definition parameter.validation.correct.region"
            + " parameter.validation.correct.tags parameter.validation.correct.alias.master.exists"
            + " parameter.validation.type.invalid parameter.validation.type.matcher.invalid"
            + " parameter.validation.error.regionNotFound parameter.validation.error.noOutputLevel"
            + " parameter.validation.error.tooManyLevels parameter.validation.error.incompleteLevel"
            + " parameter.validation.error.noSource parameter.validation.error.input.source.recursive.definition"
            + " parameter.not.uniques.code.ignore.case.exception"
            + " parametrization.parameters.import.error.regionAssignedToDictionary"
            + " parametrization.parameters.import.warn.externalSourceNotDefined"
            + " parametrization.parameters.import.warn.externalSourceNotAvailable"
            + " parametrization.parameters.import.error.duplicatedLevels"
            + " parametrization.parameters.import.error.paramWithTagsNotExistingInDB"
            + " parametrization.parameters.import.error.alias.master.not.found"
            + " function.validation.correct.code function.validation.correct.region function.validation.correct.tags"
            + " function.validation.correct.arguments parametrization.functions.import.regionNotFound"
            + " parametrization.functions.import.argument.ctx.missing parametrization.functions.import.argument.ctx.wrongType"
            + " parametrization.functions.import.argument.duplicates"
            + " parametrization.functions.rhino.arguments.missingArgument"
            + " parametrization.functions.rhino.arguments.errorMissingArgument"
            + " parametrization.functions.rhino.arguments.errorDecodingArgument"
            + " parametrization.functions.rhino.arguments.callingMockingFunction"
            + " parametrization.functions.rhino.arguments.errorCallingMockingFunction"
            + " parametrization.functions.rhino.arguments.mockingFunctionRunningTime"
            + " parametrization.functions.rhino.arguments.mockingFunctionReturnedNull"
            + " parametrization.functions.rhino.arguments.returnedValue"
            + " parametrization.functions.rhino.arguments.incorrectTypeReturned"
            + " parametrization.region.detach_param parametrization.region.detach_fun parametrization.region.detach_object"
            + " parametrization.region.no_detach_object parametrization.region.add_object parametrization.region.no_region"
            + " parametrization.region.delete_object parametrization.region.detach_finished regionVersion.clone.finish"
            + " workSession.validation workSession.publish.process.finished workSession.unhandledOperationType0"
            + " profile.deletion.message test.runner.import.wrong.excel.format.error test.runner.export.differentMatrixSize"
            + " test.runner.export.notCalculatedShort testcase.export.separator.error region.import.noRegionError"
            + " region.import.noRegionVersionError region.import.incorrectDate import.incorrectFileFormat import.fileError"
            + " import.validationStatus rhinoSuggester.root.ctx rhinoSuggester.functionArgument rhinoSuggester.math.min"
            + " push.validation.details.missing push.validation.operation.missing push.validation.type.missing"
            + " push.validation.id.missing push.validation.value.missing push.validation.code.missing"
            + " push.validation.function.type.missing push.validation.version.missing push.validation.profile.not.exists"
            + " push.operation.create.function.exists push.operation.update.function.not.exits"
            + " push.operation.delete.function.not.exists parameter.api.not.found parameter.api.null.key"
            + " parameter.api.null.identifier parameter.api.null.entries parameter.api.insert.all.inserted"
            + " parameter.api.insert.not.all.inserted parameter.api.update.all.updated parameter.api.update.not.all.updated"
            + " parameter.api.delete.all.deleted parameter.api.no.entries.modified parameter.api.truncate.all.truncated"
            + " validation.no.entries.given validation.no.parameter.to.validate validation.entry.incorrect.values.number"
            + " validation.entry.incorrect.value.type validation.entry.incorrect.level.code"
            + " validation.parameter.code.not.matching validation.parameter.null.region"
            + " validation.parameter.profile.not.matching validation.parameter.region.not.matching"
            + " validation.parameter.version.not.matching validation.session.not.found validation.session.not.opened"
            + " validation.session.expired superpack.dialog.result.processInterrupted"
            + " superpack.dialog.result.system.interruption superpack.dialog.result.user.interruption";

    @AfterEach
    void resetLocale() {
        // Restores the default locale context, undoing the setLocale calls below.
        LocaleContextHolder.resetLocaleContext();
    }

    @Test
    void everyKeyHasAText() {
        // new Locale("pl") is Polish with no country. Every key is checked in both languages.
        for (Locale locale : Arrays.asList(Locale.ENGLISH, new Locale("pl"))) {
            LocaleContextHolder.setLocale(locale);
            // trim drops the leading space, so split on runs of whitespace yields no empty first
            // key.
            for (String key : KEYS.trim().split("\\s+")) {
                // Comparing against the key catches a lookup that returns the key itself, and
                // isNotBlank catches an empty text. as(key) puts the failing key in the report.
                assertThat(Messages.message(key)).as(key).isNotEqualTo(key).isNotBlank();
            }
        }
    }

    @Test
    void argumentsGoInTheirPlaces() {
        LocaleContextHolder.setLocale(Locale.ENGLISH);
        // The integer 1234 is expected to appear exactly as "1234" in the English text.
        assertThat(Messages.message("region.import.noRegionError", 1234)).isEqualTo("Row 1234: the region was not found");
        // The expected text puts the second argument, the region R1, before the first, the
        // parameter P1. This pins the argument order in the English pattern.
        assertThat(Messages.message("parameter.validation.error.regionNotFound", "P1", "R1"))
                .isEqualTo("The region R1 of the parameter P1 does not exist");
        // The inner message's text becomes the outer message's first argument, followed by the
        // code F1. The whole result is compared against one fixed English sentence.
        assertThat(Messages.message("parametrization.region.detach_object", Messages.message("parametrization.region.detach_fun"), "F1"))
                .isEqualTo("Detaching the region from the function F1");
    }
}
