package pl.dormezo.mpp.ui.sandbox;

import pl.dormezo.mpp.ui.Messages;

/**
 * Import of the sandbox model from an Excel workbook; it replaces the model of the current
 * profile.
 */
class FileSandboxExcelImporterWindow extends AbstractFileImporterWindow {

    private static final long serialVersionUID = 1L;

    FileSandboxExcelImporterWindow(SandboxTypesDefinitionPresenter presenter, UploadSandboxListener listener) {
        super(Messages.message("sandbox.model.import.title"), Messages.message("sandbox.model.import.hint"), listener);
    }
}
