package pl.dormezo.mpp.ui.administration.superpack.export;

import java.util.List;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.superpack.BasicPackStepBean;
import pl.dormezo.mpp.superpack.export.SuperpackProcessor;

/**
 * The core's superpack processor over the GUI's export services, exporting from the profile the
 * requesting user works in.
 */
public class GuiSuperpackProcessor extends SuperpackProcessor {

    public GuiSuperpackProcessor(String xml, List<BasicPackStepBean> steps, GuiExportServiceProvider serviceProvider) {
        super(xml, steps, serviceProvider, LoginHelper.getCurrentProfileCode());
    }
}
