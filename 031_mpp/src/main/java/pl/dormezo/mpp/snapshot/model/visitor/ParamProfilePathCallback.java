/*
 * The path visitor calls this once per region version. It takes the parameters filed under that
 * profile, region and version and passes each one to the shared parameter writer. The writer
 * receives the version directory itself, not a file path.
 */
package pl.dormezo.mpp.snapshot.model.visitor;

import java.io.IOException;
import java.nio.file.Path;

import com.google.common.collect.Multimap;

import pl.dormezo.mpp.snapshot.job.exp.ParamWriter;
import pl.dormezo.mpp.snapshot.job.exp.RegionVersionKey;
import pl.dormezo.mpp.snapshot.model.ParameterDtoAdapter;
import pl.dormezo.mpp.snapshot.model.ProfileModel;
import pl.dormezo.mpp.snapshot.model.RegionModel;
import pl.dormezo.mpp.snapshot.model.RegionVersionModel;

/**
 * Writes the parameters (definition and matrix) of each region version into that version's
 * directory.
 */
public class ParamProfilePathCallback implements ProfilePathCallback {

    private final ParamWriter paramWriter;
    private final Multimap<RegionVersionKey, ParameterDtoAdapter> params;

    public ParamProfilePathCallback(ParamWriter paramWriter, Multimap<RegionVersionKey, ParameterDtoAdapter> params) {
        this.paramWriter = paramWriter;
        this.params = params;
    }

    @Override
    public void onVersion(ProfileModel profile, RegionModel region, RegionVersionModel version, Path versionPath) throws IOException {
        // A version missing from the multimap yields an empty collection, so nothing is written
        // for it.
        RegionVersionKey key = new RegionVersionKey(profile.getCode(), region.getCode(), version.getNumber());
        for (ParameterDtoAdapter param : params.get(key)) {
            paramWriter.write(versionPath, param);
        }
    }
}
