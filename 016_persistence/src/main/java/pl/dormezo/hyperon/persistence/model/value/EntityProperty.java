/*
 * Represents an entity node in a property tree and keeps its named child properties in insertion
 * order. Adding a child links it to this entity (name, parent, owner id, container and bundle) and
 * removes any earlier child with the same name. Path lookups through getChild create missing
 * children from the compound type's definitions, so a read can grow the tree. Deep copy runs in
 * two passes: deepcopyInternal copies every child that is not a reference, then copyRefs rebuilds
 * the references by canonical path, because a reference target may not exist in the copy until the
 * first pass ends.
 */
package pl.dormezo.hyperon.persistence.model.value;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;
import pl.dormezo.hyperon.persistence.helper.BundleHelper;
import pl.dormezo.hyperon.persistence.helper.RefLink;
import pl.dormezo.hyperon.persistence.model.def.EntityType;
import pl.dormezo.hyperon.persistence.model.def.PropertyDef;
import pl.dormezo.hyperon.runtime.helper.StrUtil;

public class EntityProperty extends Property {


    /**
     * Zero when the entity is built without an id, or after resetIds or a copy with resetIds.
     */
    protected long id;

    /**
     * Insertion order is kept, so print, printValues, find and deep copy walk the children in the
     * order they were added.
     */
    protected final Map<String, Property> fields;

	public EntityProperty(EntityType entityType) {
		super(entityType);
        fields = new LinkedHashMap<>();
	}

    public EntityProperty(long id, EntityType entityType) {
        this(entityType);
        this.id = id;
    }

    public EntityProperty add(String name, Property prop) {
        prop.setName(name);
        prop.setParent(this);
        // The owner id is copied at add time, so a later setId does not update children that were
        // already added.
        prop.setOwnerId(id);
        prop.setContainer(this);
        prop.setBundle(bundle);
        // Each collection element gets this entity as its parent and owner, not the collection;
        // its container is left as it was.
        if(prop instanceof CollectionProperty) {
	    	CollectionProperty coll = (CollectionProperty) prop;
	    	int size = coll.size();
	    	for(int i=0;i<size;i++) {
	    		Property element = coll.at(i);
	                    element.setParent(this);
	                    element.setOwnerId(id);
	                    element.setName(name);
	                    element.setBundle(bundle);
	    	}
    	}

        // The earlier child is detached through its own remove before the map entry is
        // overwritten.
        Property curr = fields.get(name);
        if (curr != null) {
            curr.remove();
        }
        fields.put(name, prop);
        // The new subtree is scanned against the bundle only when one is attached, with the refs
        // flag false.
        if(bundle!=null) {
        	prop.traverse(new IdentityScanner(bundle), false);
        }
        return this;
    }
    
    @Override
    public void setBundle(Bundle bundle) {
		super.setBundle(bundle);
		for (Property child : fields.values()) {
			child.setBundle(bundle);
		}
	}

    public Map<String, Property> getFields() {
        return fields;
    }

    public Property getProp(String name) {
        return fields.get(name);
    }

    public ValueProperty getValue(String name) {
        return (ValueProperty) fields.get(name);
    }

    @Override
    public long getId() {
        return id;
    }


    public void setId(long id) {
        this.id = id;
    }

    @Override
    public ElementType getElementType() {
        return ElementType.ENTITY;
    }

    @Override
    public boolean isEntity() {
        return true;
    }




    /**
     * Copies property deeply. Internal relations between properties are preserved.
     */
    @Override
    public Property deepcopy(boolean resetIds) {
        EntityProperty copy = deepcopyInternal(resetIds);
        copyRefs(copy);
        return copy;
    }

    /**
     * For each reference link found in this original, the target path and the reference path are
     * made relative to this entity and resolved in the copy. Collection references get the target
     * inserted at the original index, and single references take it through set.
     */
    protected void copyRefs(EntityProperty copy) {
    	List<RefLink> refLinks = BundleHelper.createRefLinks(this);
        for (RefLink link : refLinks) {
        	String targetPath = link.getTargetCanonicalPath();
        	String refPath = link.getRefCanonicalPathWithoutIndex();
        	String prefix = this.getPath();
        	
        	if(!StrUtil.isBlank(prefix)) {
        		targetPath = removePrefix(targetPath, prefix);
        		refPath = removePrefix(refPath, prefix);
        	}
        	Property target = copy.get(targetPath);
        	Property ref = copy.get(refPath);
        	if (ref.isCollection()) {
        		ref.asCollection().add(link.getRefIndex(), target);
        	} else {
        		ref.set(target);
        	}
        }
    }
    
    /**
     * For example, with prefix "a.b", the path "a.b[2].c" becomes "[2].c", then ".c" once the
     * index is dropped, then "c" once the separator is dropped. A path that does not start with
     * the prefix is returned unchanged.
     */
    private String removePrefix(String canonicalPath, String prefix) {
    	if(canonicalPath.startsWith(prefix)) {
    		canonicalPath = canonicalPath.substring(prefix.length());
    		if(canonicalPath.startsWith("[")) {
    			int rbracket = canonicalPath.indexOf(']');
    			canonicalPath = canonicalPath.substring(rbracket+1);
    		}
    		canonicalPath = canonicalPath.substring(1);
    	}
    	return canonicalPath;
    }

    @Override
    protected EntityProperty deepcopyInternal() {
        return deepcopyInternal(false);
    }

    @Override
    protected EntityProperty deepcopyInternal(boolean resetIds) {
        // With resetIds, both the id and the owner id of the copy are zeroed. The name and the
        // state are always carried over.
        EntityProperty copy = new EntityProperty(resetIds? 0 : id, type.getCompoundType());
        copy.setName(name);
        copy.setOwnerId(resetIds? 0 : ownerId);
        copy.setState(state);
        deepcopyInternalFields(copy, resetIds);
        return copy;
    }

	protected void deepcopyInternalFields(EntityProperty copy, boolean resetIds) {
		for (Map.Entry<String, Property> e : fields.entrySet()) {
			String name = e.getKey();
			Property child = e.getValue();

            // cant copy ref field here, because referenced object may not exist yet
            if (!child.isRef()) {
                // add re-links the child copy to the new entity and gives it the copy's owner id.
                copy.add(name, child.deepcopyInternal(resetIds));
            }
        }
	}

	@Override
    public void resetIds() {
	    setId(0);
		setOwnerId(0);
		for (Property p : fields.values()) {
			p.resetIds();
		}
	}

	@Override
    public void print(StringBuilder sb, int level, String prefix, String suffix) {
        // The ref count is shown only when this entity is referenced at least once.
        String refc = getRefCount() > 0? " refc="+getRefCount()  : "";
        write(sb, level, dot(), prefix, "  (", type, "#", id, "  @", addr(),  ")", refc);

        for (Map.Entry<String, Property> e : fields.entrySet()) {
            Property value = e.getValue();
            value.print(sb, level+1, e.getKey(), suffix + "." + e.getKey());
        }
    }

    @Override
    protected Property removeChild(Property child) {
        Iterator<Property> it = fields.values().iterator();
        while (it.hasNext()) {
            Property p = it.next();
            // Uses identity rather than equals, because equals compares field contents and could
            // match a different but equal child.
            if (p == child) {
                it.remove();
                return p;
            }
        }
        return null;
    }

    public String printValues() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Property> e : getFields().entrySet()) {
            if (e.getValue().isValue()) {
                sb.append(e.getKey()).append('=').append(e.getValue().getString()).append(' ');
            }
        }
        return "EntityProperty["+ getName() +"#"+id+", owner="+ownerId+", values={"+sb.toString()+"}]";
    }

    @Override
    protected Property getChild(String token) {
    	String name = token;
		int index = -1;
		// A token such as "items[3]" is split into the index 3 and the name "items".
		if(hasBrackets(name)) {
    			int lbracket = name.lastIndexOf('[');
    			index = Integer.parseInt(name.substring(lbracket+1, name.length()-1));
    			name = name.substring(0, lbracket);
    	}
		Property child = getProp(name);
		// An absent but defined child is created and added, so this lookup changes the tree. A
		// name unknown to the compound type throws.
		if(child==null) {
			PropertyDef childDef = getType().getCompoundType().getProp(name);
			if(childDef==null) {
				throw new HyperonPersistenceException(String.format("Unknown child name: '%s' for element: '%s'", token, this.getPath()));
			}
			child = childDef.createProperty();
			add(name, child);
		}
		if(index >= 0) {
			// The index applies to the child, which is normally a collection.
			return child.at(index);
		} else {
			return child;
		}
    }
    
    private boolean hasBrackets(String token) {
    	return token.charAt(token.length()-1)==']';
    }


    @Override
    public int size() {
        return fields.size();
    }

    @Override
    public Property create() {
        return new EntityProperty(type.getCompoundType());
    }
    
    @Override
    public boolean has(String path) {
    	if(isSingleToken(path)) {
    		// For "x[i]", the result is true only if x exists and i lies within x's size. A deeper
    		// path is checked one token at a time, and get is used only after has confirms the
    		// first token.
    		if(path.endsWith("]")) {
    			int lbracket = path.lastIndexOf('[');
    			int index = Integer.parseInt(path.substring(lbracket+1, path.length()-1));
    			Property child = fields.get(path.substring(0, lbracket));
    			return child != null && index >= 0 && index < child.size();
    		}
    		return fields.containsKey(path);
    	}
    	String name = getFirstToken(path);
    	String subpath = skipFirstToken(path);
    	return this.has(name) && this.get(name).has(subpath);
    }
    
    @Override
    public void set(Object value) {
    	if(value instanceof Property) {
    		Property prop = (Property) value;
    		// A reference is unwrapped to its target. If the target already sits in the tree, it
    		// is wrapped in a new RefProperty so it is not attached twice.
    		if(prop.isRef()) {
    			prop = prop.getRefTarget();
    		}
    		// Without a container, nothing is replaced.
    		if(container != null) {
    			if(alreadyInTree(prop)) {
    				prop = new RefProperty(prop);
    			}
    			if(container.isEntity()) {
    				container.asEntity().add(name, prop);
    			} else if(container.isCollection()) {
    				container.asCollection().replace(this, prop);
    			}
    		}
    	} else {
			  super.set(value);
		  }
    }
    
    @Override
  public Property find(long id) {
    	// Searches depth-first: this entity first, then each child in insertion order, and returns
    	// the first match.
    	if(this.getId() == id) {
    		return this;
    	}
    	for(Property child : fields.values()) {
    		Property r = child.find(id);
    		if(r!=null) {
    			return r;
    		}
    	}
    	return null;
    }
    
    @Override
	public EntityState getState() {
		return state;
	}
	
	public void mark() {
		this.state = EntityState.PERSISTENT;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof EntityProperty)) return false;
		if (!super.equals(o)) return false;
		EntityProperty that = (EntityProperty) o;
		return id == that.id &&
			Objects.equals(fields, that.fields);
	}

	@Override
	public int hashCode() {
		// Fields are left out of the hash, so equal entities, which share an id, still hash alike.
		return 31 * super.hashCode() + Objects.hashCode(id);
	}

	@Override
    public String toString() {
        return "EntityProperty["+ getName() +"#"+id+", @"+addr()+", owner="+ownerId+", fields="+fields.keySet()+", refc="+getRefCount()+"]";
    }

}
