package com.galletro.utilities.xml;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

//@cs:off MemberNameCheck MemberNameCheck
public class XMLBuilderElement {
    
	/**
	 * Element qualified name.
	 */
	private String qualifiedElementName;
	
	/**
	 * Prefix of the element name, which a later declaration on this element must not rebind.
	 */
	private String elementPrefix;
	
	/**
	 * Namespace URI to prefix for declarations on this element only; both this and
	 * declaredPrefixes stay null until the first one.
	 */
	private Map<String, String> namespaces;
	private Set<String> declaredPrefixes;
	
	/**
	 * Parent XMLBuilderElement. 
	 */
	private XMLBuilderElement parent;

	/**
	 * Create a XMLBuilderElement that will contain the namespaces
	 * declared in this element, if any.
	 * 
	 * @param parent
	 * @param namespace
	 * @param preferredPrefix
	 * @param localName
	 */
	public XMLBuilderElement( XMLBuilderElement parent, String namespace, String preferredPrefix, String localName ) {
		this.parent = parent;
		// elementPrefix is still null during this call; setting it afterwards makes later
		// declarations here avoid the element's own prefix.
		String prefix = addNamespace(namespace, preferredPrefix);
		this.elementPrefix = prefix;
		if (prefix.equals("")) {
			this.qualifiedElementName =  localName;
		} else {
			this.qualifiedElementName =  prefix + ":" + localName;
		}
	}
	
	
	/**
	 * Get the qualified element name.
	 * The local element name is returned, qualified with its prefix,
	 * if the element is in a namespace.
	 * 
	 * @return the qualified element name, or the local name if no
	 * namespace has been declared.
	 */
	public String getQualifiedElementName() {
		return qualifiedElementName;
	}
    
	public XMLBuilderElement getParent() {
	    return parent;
	}
    
    /**
     * Get the namespace declarations for this object.
     * <p>The keys of the hash are the namespace URIs; the elements
     * are the prefixes.  The ones expressed in this element are
     * returned here, not any that were inherited.</p>
     * 
     * @return a hash of the namespace URIs and their associated prefixes.
     */
    public Map<String, String> getNamespaces() {
    	return namespaces;
    }

	/**
	 * Get the prefix associated with the specified namespace.
	 * <p>The prefix returned is the one used in this element, not
	 * necessarily one that was defined in a parent element.</p>
	 * <p>Note that an empty string prefix may be returned if
	 * a prefix has not been associated with the namespace in a
	 * prior element.</p>
	 * 
	 * @param namespace the namespace URI to use
	 * @return the prefix currently associated with the namespace.
	 * Returns null if no usable prefix has been defined for this element.
	 */
	public String getPrefix (String namespace) {
		String prefix;
		if (namespaces != null) {
			prefix = namespaces.get(namespace);
			if (prefix != null) {
				return prefix;
			}
		}
		if (parent != null) {
			prefix = parent.getPrefix(namespace);
			// An inherited prefix is unusable if this element rebound it: when the parent binds
			// "a" to X and this element binds "a" to Y, X gives null here.
			if (declaredPrefixes != null && declaredPrefixes.contains(prefix)) {
				return null;
			}
			return prefix;
		}
		return null;
	}

	/**
     * Add a namespace to this element.
     * If the namespace is already bound, its current prefix is returned.
     * <p><em>Warning</em> The preferred prefix may be replaced if already declared
	 * for another namespace in this element.</p>
     * 
     * @param namespace the namespace URI
     * @param preferredPrefix the preferred namespace prefix.
	 * @return the namespace prefix which has been bound to this namespace.
     */
    public String addNamespace(String namespace, String preferredPrefix) {
    	// A null namespace and a null prefix become empty strings before any lookup.
    	if (preferredPrefix == null) {
    		preferredPrefix = "";
    	}
    	if (namespace == null) {
    		namespace = "";
    	}
    	// An existing binding, here or inherited, is reused and the preferred prefix is ignored.
    	String prefix = getPrefix(namespace);
    	if (prefix != null) {
    		// prefix already defined in this namespace
    		return prefix;
    	}
    	if (namespaces == null) {
    		namespaces = new HashMap<String, String>();
    		declaredPrefixes = new HashSet<String>();
    	}
    	// find a prefix not yet declared in this element, nor used by its name
    	prefix = preferredPrefix;
    	int index = 0;
    	// Renaming: if preferred "a" is taken this gives "a1", then "a2"; an empty preferred
    	// prefix gives "ns1", then "ns2".
    	while(declaredPrefixes.contains(prefix) || prefix.equals(elementPrefix)) {
    		if ("".equals(preferredPrefix)) {
    			preferredPrefix = "ns";
    		}
    		prefix = preferredPrefix + ++index;
    	}
    	namespaces.put(namespace, prefix);
    	declaredPrefixes.add(prefix);
    	return prefix;
    }
}
// @cs:on
