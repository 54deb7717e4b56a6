package pl.dormezo.mpp.snapshot.model.visitor;

import java.io.IOException;

import pl.dormezo.mpp.snapshot.model.ProfileModel;

/**
 * Walks a profile of a snapshot model.
 */
public interface ProfileVisitor {

    void visit(ProfileModel profile) throws IOException;
}
