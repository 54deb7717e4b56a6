package pl.dormezo.mpp.mp.service.sxtd;

import java.util.List;

/**
 * The types of a profile's sandbox (context) model and their attributes.
 */
public interface SandboxTypesDefinitionService {

    /**
     * The full path of every attribute of the model, from the context root (e.g.
     * "policy.insured.age"), for completion in function bodies.
     */
    List<String> getFullPathForAllAttributes();
}
