package pl.dormezo.mpp.ui.administration.superpack.export;

import pl.dormezo.mpp.superpack.export.ExportServiceProvider;

/**
 * The export services of the GUI's superpack export, with the reader of the steps' filters.
 */
public interface GuiExportServiceProvider extends ExportServiceProvider {

    FilterSerializator getFilterSerializator();
}
