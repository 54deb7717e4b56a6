package pl.dormezo.hyperon.studio.app.security.usecase

/**
 * Takes no arguments and does nothing when invoked, returning Unit.
 */
internal object GetAccessInfoUseCaseLogger : () -> Unit {
    override operator fun invoke() = Unit
}
