package pl.dormezo.hyperon.studio.app.profiler.dto

/**
 * Carries no fields; the controller builds it without request input.
 */
class GetFunctionsCacheStateQuery
