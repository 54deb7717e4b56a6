/*
 * Carries no data; GetAllGrantsUseCase makes a fresh one on each call.
 */
package pl.dormezo.hyperon.studio.app.grant.out.port

class GetAllGrantsEvent
