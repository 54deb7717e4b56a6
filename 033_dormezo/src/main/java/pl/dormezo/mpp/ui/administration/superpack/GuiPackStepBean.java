package pl.dormezo.mpp.ui.administration.superpack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.superpack.BasicPackStepBean;
import pl.dormezo.mpp.superpack.VersionToVersionDto;

/**
 * A step of a superpack edited in the GUI. A multi-load step (MultiLoadDomain, MultiLoadFunctions,
 * MultiLoadParams) also carries the region whose versions it loads and, for each chosen version,
 * the version it becomes in the target system; each version is loaded from its own file.
 */
public class GuiPackStepBean extends BasicPackStepBean {

    private static final long serialVersionUID = 1L;

    static final String MULTI_LOAD_PREFIX = "MultiLoad";
    static final String VERSION_SEPARATOR = ":";
    static final String LIST_SEPARATOR = ",";

    private String regionCode;
    private final List<VersionToVersionDto> selectedVersions = new ArrayList<>();

    public GuiPackStepBean(Object step) {
        super(step);
    }

    public boolean isMultiLoad() {
        return StringUtils.startsWith(name, MULTI_LOAD_PREFIX);
    }

    public String getRegionCode() {
        return regionCode;
    }

    public List<VersionToVersionDto> getSelectedVersions() {
        return selectedVersions;
    }

    public void setSelectedVersions(String regionCode, Collection<VersionToVersionDto> versions) {
        this.regionCode = regionCode;
        this.selectedVersions.clear();
        this.selectedVersions.addAll(versions);
    }

    /**
     * How the versions show in the step: [0] the files, one per version, named after the step's
     * file with the region and the source version ("params.xlsx" gives "params_REG_3.xlsx"), and
     * [1] the versions as "from:to", both comma-separated in the order given.
     */
    public String[] getFilesVersions(Collection<VersionToVersionDto> versions) {
        String file = StringUtils.defaultString(getFileName());
        String base = FilenameUtils.removeExtension(file);
        String extension = FilenameUtils.getExtension(file);
        String files = versions.stream()
                .map(version -> base + "_" + StringUtils.defaultString(regionCode) + "_" + version.getFromVersion()
                        + (extension.isEmpty() ? "" : "." + extension))
                .collect(Collectors.joining(LIST_SEPARATOR));
        String versionsText = versions.stream()
                .map(version -> version.getFromVersion() + VERSION_SEPARATOR
                        + StringUtils.defaultIfBlank(version.getToVersion(), version.getFromVersion()))
                .collect(Collectors.joining(LIST_SEPARATOR));
        return new String[]{files, versionsText};
    }
}
