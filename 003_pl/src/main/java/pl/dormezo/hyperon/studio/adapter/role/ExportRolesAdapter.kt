/*
 * Exports every role together with every right as an Excel workbook built by RolesExcelCreator,
 * then serializes that workbook and returns the bytes inside an ExportRolesResult.
 */
package pl.dormezo.hyperon.studio.adapter.role

import java.io.ByteArrayOutputStream

import org.apache.poi.ss.usermodel.Workbook

import pl.dormezo.hyperon.studio.adapter.core.role.SystemRightServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRoleManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.role.export.RolesExcelCreator
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ExportRolesResult
import pl.dormezo.hyperon.studio.app.role.out.port.ExportRolesPort

class ExportRolesAdapter(
    private val rolesService: SystemRoleManagementServiceWrapper,
    private val rightService: SystemRightServiceWrapper,
    private val rolesExcelCreator: RolesExcelCreator,
) : ExportRolesPort {

    override fun handle(): ExportRolesResult {
        val rights = rightService.getRights()
        val role = rolesService.getRoles()

        val rolesWorkbook = rolesExcelCreator.create(role, rights)

        val rolesExcelBytes = rolesWorkbook.writeToByteArray()


        return ExportRolesResult(
            rolesExcelBytes
        )
    }

    private fun Workbook.writeToByteArray(): ByteArray {
        // The workbook is written and then closed to release its resources; the bytes are copied
        // out inside use, after both steps, so the buffer still holds the complete file.
        return ByteArrayOutputStream().use { outputStream -> write(outputStream); close();outputStream.toByteArray() }
    }
}
