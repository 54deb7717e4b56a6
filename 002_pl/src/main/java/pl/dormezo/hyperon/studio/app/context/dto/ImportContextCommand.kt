/*
 * Request to import context data from a stream into a profile, with a secondary constructor that
 * reads an uploaded multipart file's stream.
 */
package pl.dormezo.hyperon.studio.app.context.dto

import java.io.InputStream

import org.springframework.web.multipart.MultipartFile

class ImportContextCommand(val inputStream: InputStream, val profileCode: String) {
  constructor(file: MultipartFile, profileCode: String) : this(file.inputStream, profileCode)
}
