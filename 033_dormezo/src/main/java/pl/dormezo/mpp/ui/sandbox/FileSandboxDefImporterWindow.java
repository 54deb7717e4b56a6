package pl.dormezo.mpp.ui.sandbox;

import pl.dormezo.mpp.ui.Messages;

/**
 * Import of the sandbox model from a GMO bundle definition file.
 */
class FileSandboxDefImporterWindow extends AbstractFileImporterWindow {

    private static final long serialVersionUID = 1L;

    FileSandboxDefImporterWindow(UploadSandboxDefListener listener) {
        super(Messages.message("sandbox.model.label.type.def.import"),
                Messages.message("sandbox.model.label.type.def.import.description"), listener);
    }
}
