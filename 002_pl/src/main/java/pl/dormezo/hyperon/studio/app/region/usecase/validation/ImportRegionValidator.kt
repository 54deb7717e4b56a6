/*
 * Validates an Apache POI workbook for region import with one content rule. The
 * LabelMessageFactory is handed on unchanged to that rule.
 */
package pl.dormezo.hyperon.studio.app.region.usecase.validation

import org.apache.poi.ss.usermodel.Workbook
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class ImportRegionValidator(val workbook: Workbook, val labelMessageFactory: LabelMessageFactory) : Validator() {

    override fun rules(): List<ValidationRule> {
        return listOf(RegionExcelFileContentValidationRule(workbook, labelMessageFactory))
    }
}
