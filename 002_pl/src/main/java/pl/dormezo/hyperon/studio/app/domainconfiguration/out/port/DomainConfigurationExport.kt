package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

/**
 * The exported configuration of one profile, as the text of its file.
 */
data class DomainConfigurationExport(
    val content: String
)
