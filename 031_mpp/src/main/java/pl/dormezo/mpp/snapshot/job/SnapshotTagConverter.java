/*
 * Builds a TagModel by letting the inherited parser read the tag file, then overwrites the model's
 * name with the given tagName, so the caller's name wins over anything parsed.
 */
package pl.dormezo.mpp.snapshot.job;

import java.io.IOException;
import java.nio.file.Path;

import pl.dormezo.mpp.snapshot.model.TagModel;

public class SnapshotTagConverter extends SnapshotModelConverter {

    public SnapshotTagConverter(SnapshotFileParser parser) {
        super(parser);
    }

    public TagModel createModel(String tagName, Path tagFile) throws IOException {
        TagModel model = parser.createModel(tagFile, TagModel.class);
        model.setName(tagName);

        return model;
    }
}
