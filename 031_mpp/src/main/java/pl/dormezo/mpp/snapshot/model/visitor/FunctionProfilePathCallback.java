/*
 * The path visitor calls this once per region version. It looks up the functions filed under that
 * profile, region and version in a prepared multimap and writes each one as a file under the
 * version's path. Only onVersion is overridden, so this callback writes nothing for profiles or
 * regions.
 */
package pl.dormezo.mpp.snapshot.model.visitor;

import java.io.IOException;
import java.nio.file.Path;

import com.google.common.collect.Multimap;

import pl.dormezo.mpp.snapshot.PathUtils;
import pl.dormezo.mpp.snapshot.job.exp.FunctionBodyWriter;
import pl.dormezo.mpp.snapshot.job.exp.RegionVersionKey;
import pl.dormezo.mpp.snapshot.model.FunctionDtoAdapter;
import pl.dormezo.mpp.snapshot.model.FunctionModelFactory;
import pl.dormezo.mpp.snapshot.model.ProfileModel;
import pl.dormezo.mpp.snapshot.model.RegionModel;
import pl.dormezo.mpp.snapshot.model.RegionVersionModel;

/**
 * Writes the functions of each region version into that version's directory.
 */
public class FunctionProfilePathCallback implements ProfilePathCallback {

    private final Multimap<RegionVersionKey, FunctionDtoAdapter> functions;
    private final FunctionBodyWriter writer = new FunctionBodyWriter();

    public FunctionProfilePathCallback(Multimap<RegionVersionKey, FunctionDtoAdapter> functions) {
        this.functions = functions;
    }

    @Override
    public void onVersion(ProfileModel profile, RegionModel region, RegionVersionModel version, Path versionPath) throws IOException {
        // Build the key from the same three codes the multimap was filled with. A version with no
        // entry gets an empty collection from the multimap and writes nothing.
        RegionVersionKey key = new RegionVersionKey(profile.getCode(), region.getCode(), version.getNumber());
        for (FunctionDtoAdapter function : functions.get(key)) {
            writer.write(PathUtils.createFile(function.getPath(versionPath)), FunctionModelFactory.create(function.getFunction()));
        }
    }
}
