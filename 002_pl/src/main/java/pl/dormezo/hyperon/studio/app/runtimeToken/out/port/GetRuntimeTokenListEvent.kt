/*
 * Empty marker passed to the list port, with no filter or paging fields.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.out.port

class GetRuntimeTokenListEvent
