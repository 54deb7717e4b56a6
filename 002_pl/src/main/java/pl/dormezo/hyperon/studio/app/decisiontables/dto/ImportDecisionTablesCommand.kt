/*
 * Bundles an uploaded file with an optional profile code for importing decision tables.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

import org.springframework.web.multipart.MultipartFile

class ImportDecisionTablesCommand(
  val multipartFile: MultipartFile,
  val profileCode: String?
                                 )
