/*
 * Wires the dictionary feature for Spring. Properties bound under oblevik.support become a
 * SupportedFunctionTypeFacade bean. dictionaryFacade takes that bean as a parameter and passes it,
 * with the seven injected ports, into one GetDictionariesUseCase. That use case serves the facade
 * directly and also backs the decision-table use case, so both lookups share the same ports.
 */
package pl.dormezo.hyperon.studio.app.dictionary

import org.springframework.boot.context.properties.ConfigurationProperties
import org.springframework.boot.context.properties.EnableConfigurationProperties
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListPort
import pl.dormezo.hyperon.studio.app.dictionary.out.GetUserDefinedTypePort
import pl.dormezo.hyperon.studio.app.dictionary.usecases.GetDecisionTableDictionariesUseCase
import pl.dormezo.hyperon.studio.app.dictionary.usecases.GetDictionariesUseCase
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetConfiguredExternalSourceCodeListPort
import pl.dormezo.hyperon.studio.app.function.SupportedFunctionTypeFacade
import pl.dormezo.hyperon.studio.app.license.out.port.GetLicenseListPort
import pl.dormezo.hyperon.studio.app.profile.out.port.GetProfilesPort
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionListPort
import pl.dormezo.hyperon.studio.app.tag.out.port.GetAvailableTagsPort

/**
 * Bean methods are not proxied, so one bean reaches another only through method parameters. The
 * enable annotation registers SupportedFunctionProperties for binding.
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(
    DictionaryAppConfiguration.SupportedFunctionProperties::class,
)
/**
 * The ports are held only to be passed into GetDictionariesUseCase when dictionaryFacade runs.
 */
class DictionaryAppConfiguration(
    private val getUserDefinedTypePort: GetUserDefinedTypePort,
    private val getConfiguredExternalSourceCodeListPort: GetConfiguredExternalSourceCodeListPort,
    private val getContextTypeListPort: GetContextTypeListPort,
    private val getProfilesPort: GetProfilesPort,
    private val getAvailableTagsPort: GetAvailableTagsPort,
    private val getRegionListPort: GetRegionListPort,
    private val getLicenseListPort: GetLicenseListPort,
) {

    /**
     * Spring supplies the bound properties instance here.
     */
    @Bean
    internal fun supportedFunctionTypeFacade(supportedFunctionProperties: SupportedFunctionProperties) =
        SupportedFunctionTypeFacade(supportedFunctionProperties)

    /**
     * The bean is declared as DictionaryFacade. Both use cases are constructed here rather than
     * injected, and the same GetDictionariesUseCase instance goes to DefaultDictionaryFacade and
     * to the decision-table use case.
     */
    @Bean
    fun dictionaryFacade(supportedFunctionTypeFacade: SupportedFunctionTypeFacade): DictionaryFacade =
        GetDictionariesUseCase(
            getUserDefinedTypePort,
            getConfiguredExternalSourceCodeListPort,
            getContextTypeListPort,
            getProfilesPort,
            getAvailableTagsPort,
            getRegionListPort,
            getLicenseListPort,
            supportedFunctionTypeFacade
        ).let { getDictionariesUseCase ->
            DefaultDictionaryFacade(
                getDictionariesUseCase = getDictionariesUseCase,
                getDecisionTableDictionariesUseCase = GetDecisionTableDictionariesUseCase(getDictionariesUseCase),
            )
        }

    /**
     * Bound under oblevik.support. Both flags default to false, so rhino and python support stay
     * off unless set.
     */
    @ConfigurationProperties("oblevik.support")
    data class SupportedFunctionProperties(
        var rhino: Boolean = false,
        var python: Boolean = false
    )
}
