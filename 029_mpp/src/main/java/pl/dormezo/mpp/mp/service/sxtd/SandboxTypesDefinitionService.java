package pl.dormezo.mpp.mp.service.sxtd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxAttributeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxDataTypeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;

/**
 * The types of a profile's sandbox (context) model and their attributes.
 */
public interface SandboxTypesDefinitionService {

    /**
     * The full path of every attribute of the model, from the context root (e.g.
     * "policy.insured.age"), for completion in function bodies.
     */
    List<String> getFullPathForAllAttributes();

    /** The types of the profile's model, by name. */
    List<SandboxTypeDto> getTypes(String profileCode);

    /** The attributes of the type, in the order they were defined. */
    List<SandboxAttributeDto> getAttributes(Integer typeId);

    /** The attribute, or null when it is not stored. */
    SandboxAttributeDto getAttribute(Integer attributeId);

    /** The simple engine types and the types of the profile's model. */
    List<SandboxDataTypeDto> getAvailableDataTypes(String profileCode);

    /** Saves a new or changed type into the profile's model and returns it as stored. */
    SandboxTypeDto saveType(SandboxTypeDto type, String profileCode);

    /** Removes the type with its attributes; refused while attributes of other types use it. */
    void deleteType(Integer typeId, String profileCode);

    /** Saves a new or changed attribute and returns it as stored. */
    SandboxAttributeDto saveAttribute(SandboxAttributeDto attribute, String profileCode);

    void deleteAttribute(Integer attributeId, String profileCode);

    /** Writes the profile's model as an Excel workbook (a sheet of types, a sheet of attributes). */
    void exportToExcel(OutputStream out, String profileCode) throws IOException;

    /** Writes the profile's model as the text of its persistence bundle definition. */
    void exportBundleDef(OutputStream out, String profileCode) throws IOException;

    /** Replaces the profile's model with the one of the workbook written by exportToExcel. */
    void importFromExcel(InputStream in, String profileCode) throws IOException;

    /** Replaces the profile's model with the one of the bundle definition text. */
    void importBundleDef(InputStream in, String profileCode) throws IOException;
}
