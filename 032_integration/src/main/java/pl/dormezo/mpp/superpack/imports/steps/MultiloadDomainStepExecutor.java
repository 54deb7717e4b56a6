/*
 * Runs the shared load flow with the MULTILOAD_DOMAIN importer, but reads the target profiles from
 * the step's filter instead of using the current profile. The same file is loaded once per listed
 * profile, and the problems from all profiles are collected together.
 */
package pl.dormezo.mpp.superpack.imports.steps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.PackSteps;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * Imports the pack's domain definition file into each profile the filter names
 * ("{profile=A,B}"); with no profile named, into the current profile.
 */
public class MultiloadDomainStepExecutor extends AbstractLoadStepExecutor<MppPack.MultiLoadDomain> {

    /**
     * Matches "{profile=...}" with optional spaces around "profile". The group captures everything
     * up to the closing brace.
     */
    private static final Pattern PROFILES = Pattern.compile("\\{\\s*profile\\s*=([^}]*)}");

    public MultiloadDomainStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
                                       IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected Class<MppPack.MultiLoadDomain> getStepClass() {
        return MppPack.MultiLoadDomain.class;
    }

    @Override
    protected PackSteps getPackStep() {
        return PackSteps.MULTILOAD_DOMAIN;
    }

    @Override
    protected String getFile(MppPack.MultiLoadDomain step) {
        return step.getFile();
    }

    /**
     * For example, "{ profile = A, B ,}" gives [A, B], since blank items are dropped and each name
     * is trimmed. Only the first match in the filter is read.
     */
    @Override
    protected List<String> getProfiles(MppPack.MultiLoadDomain step) {
        List<String> profiles = new ArrayList<>();
        if (step.getFilter() != null) {
            Matcher matcher = PROFILES.matcher(step.getFilter());
            if (matcher.find()) {
                for (String profile : matcher.group(1).split(",")) {
                    if (!profile.trim().isEmpty()) {
                        profiles.add(profile.trim());
                    }
                }
            }
        }
        // A null filter, no match or "{profile=}" all fall back to the current profile alone.
        return profiles.isEmpty() ? Collections.singletonList(serviceProvider.getCurrentProfileCode()) : profiles;
    }
}
