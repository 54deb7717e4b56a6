/*
 * Rebuilds a Bundle tree from stored data and derives summaries from a built tree. merge turns lob
 * fragments into loose entities, folds table tuples over them by id, and lets create hang each
 * entity under its parent as the bundle definition says. It then applies header fields, lob root
 * fields and cross references. computeHash folds a walk of the tree into an order-independent
 * number, and createRefLinks lists each reference with the canonical paths of both its ends.
 */
package pl.dormezo.hyperon.persistence.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.persistence.dao.BundleHeader;
import pl.dormezo.hyperon.persistence.dao.Tuple;
import pl.dormezo.hyperon.persistence.dao.TupleProperty;
import pl.dormezo.hyperon.persistence.marshaller.ExpFragment;
import pl.dormezo.hyperon.persistence.marshaller.ExpRef;
import pl.dormezo.hyperon.persistence.marshaller.LobData;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.def.EntityType;
import pl.dormezo.hyperon.persistence.model.def.PropertyDef;
import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.persistence.model.value.CollectionProperty;
import pl.dormezo.hyperon.persistence.model.value.ElementType;
import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.Property;
import pl.dormezo.hyperon.persistence.model.value.RefProperty;
import pl.dormezo.hyperon.persistence.model.value.ValueProperty;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;

public class BundleHelper {

    /**
     * Throws, so the class cannot be instantiated even through reflection; every member is static.
     */
    private BundleHelper() {
        throw new IllegalStateException("Shouldn't create instance of this class.");
    }

    /**
     * Shared converter that buildBundleData uses to turn lob field strings into typed holders.
     */
    public static final TypeConverter type = new TypeConverter();

    public static Bundle merge (BundleDef def, BundleHeader header, LobData lob, List<Tuple> tuples) {
        long bid = header.getId();
        int revision = header.getRevision();

        // Lob entities go in first; the tuples added next are matched to them by id in the private
        // merge.
        BundleData data = buildBundleData(def, lob);
        for (Tuple t : tuples) {
            data.add(t);
        }

        Bundle bundle = merge(bid, revision, def, data);
        // Header tuple fields and then lob root fields are set on the bundle itself, so a field
        // present in both is set last from the lob root.
        if (header.getTuple() != null) {
            fillHeaderExtraFields(bundle, header.getTuple());
        }
        if (lob.getRoot() != null) {
            for (Map.Entry<String, String> entry : lob.getRoot().getF().entrySet()) {
                bundle.set(entry.getKey(), entry.getValue());
            }
        }
        // References are resolved only once the tree is complete, since both ends are looked up by
        // id in the finished bundle. The owner's named property receives the target: added when it
        // is a collection, set otherwise.
        List<ExpRef> refs = lob.getRefs();
        for (ExpRef e : refs) {
            long targetId = e.getId();
            Property target = bundle.find(targetId);
            Property owner = bundle.find(e.getOwnerId());

            Property holder = owner.get(e.getOwnerProperty());
            if (holder.isCollection()) {
                holder.add(target);
            } else {
                holder.set(target);
            }
        }
        return bundle;
    }

    /**
     * Fragments of unknown type are skipped, and in a kept fragment only fields declared on the
     * type's compound type survive, each converted from its string with the declared simple type.
     * The entities carry owner id and name but no children yet.
     */
    public static BundleData buildBundleData(BundleDef def, LobData lob) {
        List<ExpFragment> fragments = lob.getEntities();
        BundleData data = new BundleData();
        for (ExpFragment frag : fragments) {
            if (def.findType(frag.getType()) == null) {
                continue;
            }
            EntityProperty ep = new EntityProperty(frag.getId(), def.findType(frag.getType()));
            ep.setOwnerId(frag.getPid());
            ep.setName(frag.getName());
            for (Map.Entry<String, String> entry : frag.getF().entrySet()) {
                String fieldName = entry.getKey();
                String fieldValue = entry.getValue();
                PropertyDef propDef = ep.getType().getCompoundType().getProp(fieldName);
                if (propDef != null) {
                    String simpleType = propDef.getSimpleType();
                    ValueHolder value = type.toHolder(fieldValue, simpleType);
                    ep.add(fieldName, new ValueProperty(simpleType, value));
                }
            }
            data.add(ep);
        }
        return data;
    }

    private static void fillHeaderExtraFields(Bundle b, Tuple t) {
        for (TupleProperty tp : t.getProperties()) {
            b.set(tp.getPropertyName(), tp.getValue());
        }
    }

    /**
     * Fills the result map of data in two passes: value-only copies of the lob entities, then one
     * step per tuple that reuses the copy with the same id or creates a missing entity from the
     * tuple's definition. Tuple fields are added after the copied lob values, and a non-null
     * collection name on the tuple replaces the entity's name.
     */
    private static Bundle merge(long bundleId, int revision, BundleDef bundleDef, BundleData data) {
        Collection<EntityProperty> props = data.getPropMap().values();
        Map<Long, EntityProperty> result = data.getResult();
        for (EntityProperty ep : props) {
            EntityProperty prop = shallowCopy(ep);
            result.put(prop.getId(), prop);
        }
        Collection<Tuple> tuples = data.getTupleMap().values();
        for (Tuple t : tuples) {
            long id = t.getId();
            EntityProperty prop = result.get(id);
            if (prop == null) {
                prop = new EntityProperty(id, t.getDef().getEntityType());
                prop.setOwnerId(t.getOwnerId());
                prop.setName(t.getCollectionName());
                result.put(id, prop);
            } else if (t.getCollectionName() != null) {
                prop.setName(t.getCollectionName());
            }
            for (TupleProperty field : t.getProperties()) {
                ValueProperty value = new ValueProperty(field.getType(), field.getValue());
                prop.add(field.getPropertyName(), value);
            }
        }

        // The bundle is the root entity, and create attaches under it every child that data
        // yields.
        Bundle b = new Bundle(bundleDef, bundleId, revision);
        create(b, bundleDef, data);

        return b;
    }

    /**
     * Only value fields are copied; entity, collection and reference children are left out because
     * create attaches children afresh from data.
     */
    private static EntityProperty shallowCopy(EntityProperty ep) {
        EntityProperty copy = new EntityProperty(ep.getId(), ep.getType().getCompoundType());

        for (Map.Entry<String, Property> e : ep.getFields().entrySet()) {
            if (e.getValue().isValue()) {
                String name = e.getKey();
                ValueProperty value = e.getValue().asValue();
                copy.add(name, value.deepcopy(false));
            }
        }
        copy.setName(ep.getName());
        copy.setOwnerId(ep.getOwnerId());
        return copy;
    }

    /**
     * Recursive: for each declared property it looks up children in data by this entity's id and
     * the property name. An entity collection is always added, possibly empty, each element built
     * before it joins; a single child entity is added only when found, then built; a simple field
     * is added only when data yields one.
     */
    private static void create(EntityProperty prop, EntityType def, BundleData data) {
        long propId = prop.getId();
        Map<String, PropertyDef> propDefs = def.getProps();
        for (Map.Entry<String, PropertyDef> e : propDefs.entrySet()) {
            String name = e.getKey();
            PropertyDef propDef = e.getValue();

            if (propDef.isCollection() && propDef.isEntityType()) {
                CollectionProperty coll = new CollectionProperty(propDef.getType());
                coll.setName(name);
                List<EntityProperty> elements = data.findCollectionElements(propId, name);
                for (EntityProperty element : elements) {
                    create(element, propDef.getComponentDef().getEntityType(), data);
                    coll.add(element);
                }
                prop.add(name, coll);
            }
            if (!propDef.isCollection() && propDef.isEntityType()) {
                EntityType entityType = propDef.getEntityType();
                EntityProperty child = data.findEntityProperty(propId, entityType, name);
                if (child != null) {
                    prop.add(name, child);
                    create(child, entityType, data);
                }
            } else if (!propDef.isCollection() && propDef.isSimpleType()) {
                Property field = data.findSimpleProperty(propId, prop.getName(), def.getName(), propDef.getSimpleType(), name);
                if (field != null) {
                    prop.add(name, field);
                }
            }
        }
    }

    /**
     * Walks in pathless mode, so the three-argument visit is never reached. Each ref, entity and
     * value with a non-null held value adds one number from id, path and element type plus parts
     * of its own kind: owner, property and the target's ref count for refs, the held value for
     * values, owner, property, parent name and type code for entities.
     */
    public static int computeHash(Property prop) {
        final List<Integer> list = new ArrayList<>();
        BundleWalker.walk(prop, new PropertyVisitor() {
            @Override
            public void visit(Property p, String path, ElementType type) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void visit(Property p, ElementType type) {
                if ((p.isRef() || p.isValue() || p.isEntity())) {
                    int hash = Objects.hash(p.getId(), p.getPath(), type);
                    if (p.isRef()) {
                        list.add(Objects.hash(hash, p.getOwnerId(), p.getOwnerPropertyName(), p.getRefTarget().getRefCount()));
                    } else if (p.isValue() && notnull(p.asValue())) {
                        list.add(Objects.hash(hash, hash(p.asValue())));
                    } else if (p.isEntity()) {
                        list.add(Objects.hash(hash, p.getOwnerId(), p.getOwnerPropertyName(), p.getParentName(),
                                p.getTypeCode()));
                    }
                }
            }
        }, false);

        // sorted so the result does not depend on traversal order
        Collections.sort(list);
        // The array is passed as the varargs array, so this equals Arrays.hashCode of the sorted
        // numbers; an empty list gives 1.
        return Objects.hash(list.toArray());
    }

    /**
     * Returns 0 for a missing property or holder; computeHash calls it only after notnull has
     * passed.
     */
    private static int hash(ValueProperty p) {
        return (p != null && p.getHolder() != null) ? Objects.hashCode(p.getHolder().getValue()) : 0;
    }

    private static boolean notnull(ValueProperty p) {
        return (p != null && p.getHolder() != null && p.getHolder().getValue() != null);
    }

    /**
     * For the root the bundle's flat list of properties is scanned; for any other property only
     * its subtree is traversed, in pathless mode. Each ref found yields one RefLink.
     */
    public static List<RefLink> createRefLinks(Property prop) {
        final List<RefLink> list = new LinkedList<>();
        if (prop.isRoot()) {
            for (Property p : prop.bundle().getAll()) {
                if (p.isRef()) {
                    list.add(toRefLink(p));
                }
            }
        } else {
            prop.traverse(new PropertyVisitor() {
                @Override
                public void visit(Property p, String path, ElementType type) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void visit(Property p, ElementType type) {
                    if (p.isRef()) {
                        list.add(toRefLink(p));
                    }
                }
            }, false);
        }
        return list;
    }

    /**
     * The index is set only when the ref sits in a collection, as its position found by indexOf;
     * otherwise it stays -1.
     */
    private static RefLink toRefLink(Property p) {
        RefProperty ref = p.asRef();
        RefLink link = new RefLink(ref);
        Property target = ref.getRefTarget();
        Property refContainer = ref.getContainer();
        if (refContainer.isCollection()) {
            link.setRefIndex(refContainer.asCollection().getList().indexOf(ref));
        }
        link.setRefCanonicalPath(p.getCanonicalPath());
        link.setTargetCanonicalPath(target.getCanonicalPath());

        return link;
    }
}
