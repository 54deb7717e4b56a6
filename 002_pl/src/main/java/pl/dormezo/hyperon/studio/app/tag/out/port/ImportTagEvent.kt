/*
 * Wraps one domain tag for handing to the import port.
 */
package pl.dormezo.hyperon.studio.app.tag.out.port

import pl.dormezo.hyperon.studio.domain.tag.Tag

class ImportTagEvent(val tag: Tag)
