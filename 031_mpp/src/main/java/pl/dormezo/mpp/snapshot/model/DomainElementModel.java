package pl.dormezo.mpp.snapshot.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A domain element: its code, the collection of its parent it belongs to and its type (the type
 * of that collection), the values of its type's attributes (attr) and of its own attributes
 * (localAttr), the elements it holds and the elements it refers to.
 */
@Data
@NoArgsConstructor
public class DomainElementModel {

    private String code;

    private String name;

    private String collectionCode;

    private String collectionTypeCode;

    private List<DomainAttributeModel> attr = new ArrayList<>();

    private List<DomainAttributeModel> localAttr = new ArrayList<>();

    private List<DomainElementRefModel> references = new ArrayList<>();

    private List<DomainElementModel> children = new ArrayList<>();

    public DomainElementModel addReferences(Collection<DomainElementRefModel> references) {
        this.references.addAll(references);
        return this;
    }

    public DomainElementModel addChildren(Collection<DomainElementModel> children) {
        this.children.addAll(children);
        return this;
    }
}
