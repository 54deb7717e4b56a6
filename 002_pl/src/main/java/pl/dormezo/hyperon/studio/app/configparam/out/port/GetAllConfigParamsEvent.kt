package pl.dormezo.hyperon.studio.app.configparam.out.port

/**
 * Asks for every configuration parameter; it carries nothing.
 */
class GetAllConfigParamsEvent
