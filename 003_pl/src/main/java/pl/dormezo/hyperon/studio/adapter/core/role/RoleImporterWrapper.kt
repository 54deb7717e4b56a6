/*
 * Imports roles from uploaded bytes. The bytes are written to a temporary file, a MassRoleImporter
 * reads that file using the role and right services, and the importer's status is returned.
 */
package pl.dormezo.hyperon.studio.adapter.core.role

import pl.dormezo.hyperon.common.security.SystemRightService
import pl.dormezo.hyperon.common.security.SystemRoleManagementService
import pl.dormezo.hyperon.studio.common.util.TemporaryDirectoryService
import pl.dormezo.mpp.imports.ImportStatus
import pl.dormezo.mpp.imports.role.MassRoleImporter

class RoleImporterWrapper(private val rolesService: SystemRoleManagementService,
                                   private val rightService: SystemRightService) {

    fun import(fileName: String, bytes: ByteArray): ImportStatus {
        return TemporaryDirectoryService.multipartToTmpFile(fileName, bytes) {
            val importer = MassRoleImporter(
                    it,
                    rolesService,
                    rightService,
                    {})
            // importStatus is read only after processUploadedFile has run, and as the block's last
            // expression it is the value returned through multipartToTmpFile.
            importer.processUploadedFile()
            importer.importStatus
        }
    }
}
