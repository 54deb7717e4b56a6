/*
 * Wraps the input stream from which a tag list is imported.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

import java.io.InputStream

class ImportTagListCommand(val inputStream: InputStream)
