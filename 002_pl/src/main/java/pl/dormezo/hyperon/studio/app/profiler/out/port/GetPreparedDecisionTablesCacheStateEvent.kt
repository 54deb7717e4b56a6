/*
 * Has no properties, so the handler cannot be asked for a subset.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

class GetPreparedDecisionTablesCacheStateEvent
