/*
 * Maps an XML cache-policy document onto Java objects on top of the XMLBeans store. The document
 * holds one CachePolicy element, whose optional children are Expiration, Eviction, ClusteredMode,
 * Durability and OperationMode; Eviction in turn holds MaxEntries and a Strategy that carries a
 * BuiltIn enumeration value or free-form Custom content. Most accessors take the monitor() lock,
 * call check_orphaned(), and then look up their child in get_store() by a namespace-qualified
 * name. Getters return null (0 for MaxEntries) when the child is absent, set methods overwrite the
 * first matching child or create it, addNew methods always append, and unset methods remove the
 * first match.
 */
package com.galletro.utilities.cache.engine.policy.impl;

import com.galletro.utilities.cache.engine.policy.CachePolicyDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.GDuration;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaLongHolderEx;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one CachePolicy element.
 */
@SuppressWarnings("rawtypes") 
public class CachePolicyDocumentImpl extends XmlComplexContentImpl implements CachePolicyDocument {
  private static final long serialVersionUID = 1L;
  
  /**
   * XMLBeans passes in the schema type describing the document root, and every get_store() lookup
   * below is checked against it.
   */
  public CachePolicyDocumentImpl(org.apache.xmlbeans.SchemaType sType) {  
	 super(sType);
  }
  
  /**
   * Lookups match on both the namespace URI and the local name, so a CachePolicy element in any
   * other namespace is not found.
   */
  private static final javax.xml.namespace.QName CACHE_POLICY_QNAME = new QName("http://www.sonicsw.com/sonicxq", "CachePolicy");
  
  public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy getCachePolicy()
  {
    // monitor() is the lock shared by the whole document tree, so this read is serialized with
    // writes made through any other node of the same document.
    synchronized (monitor())
    {
      // Throws if this object has been detached from its store, for example after its element was
      // removed, before any store access is attempted.
      check_orphaned();
      com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy target = null;
      // Index 0 selects the first CachePolicy child; find_element_user yields null when there is
      // none, which is passed on to the caller.
      target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy)get_store().find_element_user(CACHE_POLICY_QNAME, 0);
      if (target == null)
      {
        return null;
      }
      return target;
    }
  }
  
  /**
   * The singleton setter helper copies the argument's content into the first CachePolicy child,
   * creating that child if absent, so the caller's object is not attached itself. It handles its
   * own locking, which is why no synchronized block appears here.
   */
  public void setCachePolicy(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy cachePolicy)
  {
    generatedSetterHelperImpl(cachePolicy, CACHE_POLICY_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
  }
  
  /**
   * Always appends a new empty CachePolicy, even when one exists; after two calls getCachePolicy
   * still returns only the first one.
   */
  public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy addNewCachePolicy()
  {
    synchronized (monitor())
    {
      check_orphaned();
      com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy target = null;
      target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy)get_store().add_element_user(CACHE_POLICY_QNAME);
      return target;
    }
  }
  /**
   * An XML CachePolicy.
   *
   * This is a complex type.
   */

@SuppressWarnings("rawtypes") 
  public static class CachePolicyImpl extends XmlComplexContentImpl implements CachePolicy
  {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Receives the schema type of the CachePolicy complex type; the child lookups below rely on it
	 * to type the returned objects.
	 */
	public CachePolicyImpl(org.apache.xmlbeans.SchemaType sType) {
	  super(sType);
    }
	
	/**
	 * These five names key every child accessor of CachePolicyImpl, and all of them share the
	 * document's namespace URI.
	 */
	private static final javax.xml.namespace.QName EXPIRATION_QNAME = new QName("http://www.sonicsw.com/sonicxq", "Expiration");
	private static final javax.xml.namespace.QName EVICTION_QNAME = new QName("http://www.sonicsw.com/sonicxq", "Eviction");
	private static final javax.xml.namespace.QName CLUSTERED_MODE_QNAME = new QName("http://www.sonicsw.com/sonicxq", "ClusteredMode");
	private static final javax.xml.namespace.QName DURABILITY_QNAME = new QName("http://www.sonicsw.com/sonicxq", "Durability");
	private static final javax.xml.namespace.QName OPERATION_MODE_QNAME = new QName("http://www.sonicsw.com/sonicxq", "OperationMode");
	
	/**
	 * Returns the first Expiration child as its typed Impl object, or null when the policy has
	 * none; the returned object stays live, so edits to it change this document.
	 */
	public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration getExpiration()
    {
	    synchronized (monitor())
	    {
	      check_orphaned();
	      com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration target = null;
	      target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration)get_store().find_element_user(EXPIRATION_QNAME, 0);
	      if (target == null)
	      {
	    	  return null;
	      }
	      return target;
	    }
    }
	
	/**
	 * Distinguishes "absent" from any value, which the null return of getExpiration also signals
	 * but isSet states without building an object.
	 */
	public boolean isSetExpiration()
    {
      synchronized (monitor())
      {
        check_orphaned();
        return get_store().count_elements(EXPIRATION_QNAME) != 0;
      }
    }
	
	/**
	 * Copies the given Expiration's content into place, replacing the existing first child's
	 * content rather than adding a second Expiration.
	 */
	public void setExpiration(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration expiration)
    {
      generatedSetterHelperImpl(expiration, EXPIRATION_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
	
	/**
	 * Appends a fresh Expiration; use this to build a new element and then fill in TimeToLive or
	 * TimeToIdle through the returned object.
	 */
	public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration addNewExpiration()
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration target = null;
        target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration)get_store().add_element_user(EXPIRATION_QNAME);
        return target;
      }
    }
	
	/**
	 * Removes only the first Expiration child (index 0), so a second one appended by repeated
	 * addNewExpiration calls would remain.
	 */
	public void unsetExpiration()
    {
      synchronized (monitor())
      {
        check_orphaned();
        get_store().remove_element(EXPIRATION_QNAME, 0);
      }
    }
	
    /**
     * Same lookup pattern as getExpiration: the first Eviction child, or null when the policy has
     * none.
     */
    public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction getEviction() {
        synchronized (monitor())  {
          check_orphaned();
          com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction target = null;
          target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction)get_store().find_element_user(EVICTION_QNAME, 0);
          if (target == null) {
              return null;
          }
          return target;
        }
    }
    
    /**
     * True when at least one Eviction child exists, counted by qualified name.
     */
    public boolean isSetEviction() {
        synchronized (monitor()) {
          check_orphaned();
          return get_store().count_elements(EVICTION_QNAME) != 0;
        }
    }
      
    /**
     * Copies the argument into the single Eviction slot through the singleton helper, creating the
     * child if needed.
     */
    public void setEviction(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction eviction) {
        generatedSetterHelperImpl(eviction, EVICTION_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
      
    /**
     * Always appends; calling it when an Eviction already exists leaves two, and the getters see
     * only the first.
     */
    public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction addNewEviction() {
        synchronized (monitor())  {
          check_orphaned();
          com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction target = null;
          target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction)get_store().add_element_user(EVICTION_QNAME);
          return target;
        }
    }
      
    /**
     * Deletes the first Eviction child together with its MaxEntries and Strategy content.
     */
    public void unsetEviction() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(EVICTION_QNAME, 0);
        }
    }
      
    /**
     * Reads the element's text as a schema enumeration member rather than a raw string.
     */
    public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode.Enum getClusteredMode() {
	    synchronized (monitor())   {
	      check_orphaned();
	      SimpleValue target = null;
	      target = (SimpleValue)get_store().find_element_user(CLUSTERED_MODE_QNAME, 0);
	      if (target == null) {
	          return null;
	      }
	      // getEnumValue returns the generic string-enumeration base type; the cast narrows it to
	      // the generated ClusteredMode.Enum class declared by the interface.
	      return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode.Enum)target.getEnumValue();
	    }
    }
      
    /**
     * Returns the element itself as a ClusteredMode XML value, with no null check needed because
     * find_element_user already yields null when absent.
     */
    public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode xgetClusteredMode() {
	    synchronized (monitor())	{
	      check_orphaned();
	      com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode target = null;
	      target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode)get_store().find_element_user(CLUSTERED_MODE_QNAME, 0);
	      return target;
	    }
    }
      
    /**
     * Use this before getClusteredMode when the caller must tell an absent element from a present
     * one.
     */
    public boolean isSetClusteredMode() {
	    synchronized (monitor()) {
	      check_orphaned();
	      return get_store().count_elements(CLUSTERED_MODE_QNAME) != 0;
	    }
    }
      
    /**
     * Find-or-create keeps the element single: the first call adds a ClusteredMode child, and
     * later calls overwrite its enumeration value in place.
     */
    public void setClusteredMode(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode.Enum clusteredMode) {
	    synchronized (monitor())	{
	      check_orphaned();
	      SimpleValue target = null;
	      target = (SimpleValue)get_store().find_element_user(CLUSTERED_MODE_QNAME, 0);
	      if (target == null) {
	          target = (SimpleValue)get_store().add_element_user(CLUSTERED_MODE_QNAME);
	      }
	      target.setEnumValue(clusteredMode);
	    }
    }
      
    /**
     * Same find-or-create order as setClusteredMode, but copies a whole XML value instead of an
     * enumeration member.
     */
    public void xsetClusteredMode(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode clusteredMode)	{
	    synchronized (monitor())   {
	      check_orphaned();
	      com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode target = null;
	      target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode)get_store().find_element_user(CLUSTERED_MODE_QNAME, 0);
	      if (target == null) {
	          target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode)get_store().add_element_user(CLUSTERED_MODE_QNAME);
	      }
	      // set() copies the argument's value into the stored element; the argument object is not
	      // inserted into the tree.
	      target.set(clusteredMode);
	    }
    }
      
    /**
     * Removes the first ClusteredMode child; afterwards getClusteredMode returns null.
     */
    public void unsetClusteredMode() {
	    synchronized (monitor()) {
	      check_orphaned();
	      get_store().remove_element(CLUSTERED_MODE_QNAME, 0);
	    }
    }
      
    /**
     * Durability mirrors ClusteredMode: the first child's text read as an enumeration member, or
     * null when absent.
     */
    public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability.Enum getDurability() {
	    synchronized (monitor()) {
	      check_orphaned();
	      SimpleValue target = null;
	      target = (SimpleValue)get_store().find_element_user(DURABILITY_QNAME, 0);
	      if (target == null) {
	          return null;
	      }
	      // Narrowed from the generic enumeration base to the generated Durability.Enum type.
	      return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability.Enum)target.getEnumValue();
	    }
    }
      
    /**
     * Raw XML view of the Durability element, or null when it is missing.
     */
    public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability xgetDurability() {
	    synchronized (monitor())	{
	      check_orphaned();
	      com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability target = null;
	      target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability)get_store().find_element_user(DURABILITY_QNAME, 0);
	      return target;
	    }
    }
      
    /**
     * True when a Durability child is present, whatever its value.
     */
    public boolean isSetDurability() {
	    synchronized (monitor()) {
	      check_orphaned();
	      return get_store().count_elements(DURABILITY_QNAME) != 0;
	    }
    }
      
    /**
     * Creates the Durability child on first use, then overwrites its value on later calls, so at
     * most one is added here.
     */
    public void setDurability(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability.Enum durability) {
	    synchronized (monitor())	{
	      check_orphaned();
	      SimpleValue target = null;
	      target = (SimpleValue)get_store().find_element_user(DURABILITY_QNAME, 0);
	      if (target == null) {
	          target = (SimpleValue)get_store().add_element_user(DURABILITY_QNAME);
	      }
	      target.setEnumValue(durability);
	    }
    }
      
    /**
     * Copies the given Durability value into the existing or newly created first child.
     */
    public void xsetDurability(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability durability) {
	    synchronized (monitor()) {
	      check_orphaned();
	      com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability target = null;
	      target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability)get_store().find_element_user(DURABILITY_QNAME, 0);
	      if (target == null) {
	          target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability)get_store().add_element_user(DURABILITY_QNAME);
	      }
	      target.set(durability);
	    }
    }
      
    /**
     * Removes the first Durability child only.
     */
    public void unsetDurability() {
	    synchronized (monitor()) {
	      check_orphaned();
	      get_store().remove_element(DURABILITY_QNAME, 0);
	    }
    }
      
    /**
     * OperationMode follows the same pattern: enumeration member of the first child, or null.
     */
    public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode.Enum getOperationMode() {
	    synchronized (monitor()) {
	      check_orphaned();
	      SimpleValue target = null;
	      target = (SimpleValue)get_store().find_element_user(OPERATION_MODE_QNAME, 0);
	      if (target == null) {
	          return null;
	      }
	      return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode.Enum)target.getEnumValue();
	    }
    }
    
    /**
     * Typed XML view of the OperationMode element, null when absent.
     */
    public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode xgetOperationMode() {
	    synchronized (monitor()) {
	      check_orphaned();
	      com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode target = null;
	      target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode)get_store().find_element_user(OPERATION_MODE_QNAME, 0);
	      return target;
	    }
    }
      
    /**
     * Counts OperationMode children by qualified name and reports whether any exist.
     */
    public boolean isSetOperationMode() {
	    synchronized (monitor()) {
	      check_orphaned();
	      return get_store().count_elements(OPERATION_MODE_QNAME) != 0;
	    }
    }
      
    /**
     * Find-or-create, then write the enumeration member, so repeated calls update one element.
     */
    public void setOperationMode(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode.Enum operationMode) {
	    synchronized (monitor()) {
	      check_orphaned();
	      SimpleValue target = null;
	      target = (SimpleValue)get_store().find_element_user(OPERATION_MODE_QNAME, 0);
	      if (target == null) {
	          target = (SimpleValue)get_store().add_element_user(OPERATION_MODE_QNAME);
	      }
	      target.setEnumValue(operationMode);
	    }
    }
      
    /**
     * Copies an OperationMode XML value into the first child, adding the child if none exists.
     */
    public void xsetOperationMode(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode operationMode) {
	    synchronized (monitor()) {
	      check_orphaned();
	      com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode target = null;
	      target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode)get_store().find_element_user(OPERATION_MODE_QNAME, 0);
	      if (target == null) {
	          target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode)get_store().add_element_user(OPERATION_MODE_QNAME);
	      }
	      target.set(operationMode);
	    }
    }
    
    /**
     * Removes the first OperationMode child; later getOperationMode calls return null.
     */
    public void unsetOperationMode() {
        synchronized (monitor()) {
	      check_orphaned();
	      get_store().remove_element(OPERATION_MODE_QNAME, 0);
        }
      }
    
    /**
     * An XML Expiration.
     *
     * This is a complex type.
     */
     @SuppressWarnings("rawtypes") 
     public static class ExpirationImpl extends XmlComplexContentImpl implements Expiration
     {
    	private static final long serialVersionUID = 1L;
    	
    	/**
    	 * Receives the schema type of the Expiration complex type, under which TimeToLive and
    	 * TimeToIdle are resolved.
    	 */
    	public ExpirationImpl(org.apache.xmlbeans.SchemaType sType) {
    	     super(sType);
         }
    	
    	/**
    	 * Both durations are child elements of Expiration keyed by these qualified names.
    	 */
    	private static final javax.xml.namespace.QName TIME_TO_LIVE_QNAME = new QName("http://www.sonicsw.com/sonicxq", "TimeToLive");
    	private static final javax.xml.namespace.QName TIME_TO_IDLE_QNAME = new QName("http://www.sonicsw.com/sonicxq", "TimeToIdle");
    	
    	/**
    	 * Parses the element's text as an XML Schema duration, for example PT30S for thirty
    	 * seconds, and returns it as a GDuration.
    	 */
    	public GDuration getTimeToLive() {
    	      synchronized (monitor()) {
    	        check_orphaned();
    	        SimpleValue target = null;
    	        target = (SimpleValue)get_store().find_element_user(TIME_TO_LIVE_QNAME, 0);
    	        // An absent TimeToLive yields null rather than a zero duration, so callers can
    	        // tell "unset" from "no time".
    	        if (target == null) {
    	            return null;
    	        }
    	        return target.getGDurationValue();
    	      }
    	  }
    	
    	/**
    	 * Returns the element as the package-level Expiration XML type, not the nested
    	 * CachePolicy.Expiration interface, which is why the cast names the other type.
    	 */
    	public com.galletro.utilities.cache.engine.policy.Expiration xgetTimeToLive() {
    	      synchronized (monitor()) {
    	        check_orphaned();
    	        com.galletro.utilities.cache.engine.policy.Expiration target = null;
    	        target = (com.galletro.utilities.cache.engine.policy.Expiration)get_store().find_element_user(TIME_TO_LIVE_QNAME, 0);
    	        return target;
    	      }
    	 }
    	
    	/**
    	 * True when a TimeToLive child exists.
    	 */
    	public boolean isSetTimeToLive() {
    	      synchronized (monitor()) {
    	        check_orphaned();
    	        return get_store().count_elements(TIME_TO_LIVE_QNAME) != 0;
    	      }
    	 }
    	 
    	/**
    	 * Sets the "TimeToLive" element
    	 */
    	public void setTimeToLive(GDuration timeToLive)  {
    	      // Find-or-create keeps one TimeToLive child; the duration is then written in its
    	      // lexical form.
    	      synchronized (monitor()) {
    	        check_orphaned();
    	        SimpleValue target = null;
    	        target = (SimpleValue)get_store().find_element_user(TIME_TO_LIVE_QNAME, 0);
    	        if (target == null)  {
    	            target = (SimpleValue)get_store().add_element_user(TIME_TO_LIVE_QNAME);
    	        }
    	        target.setGDurationValue(timeToLive);
    	      }
    	 }
    	
    	/**
    	 * Copies a whole XML duration value into the first TimeToLive child, creating it when
    	 * missing.
    	 */
    	public void xsetTimeToLive(com.galletro.utilities.cache.engine.policy.Expiration timeToLive) {
    	      synchronized (monitor()) {
    	        check_orphaned();
    	        com.galletro.utilities.cache.engine.policy.Expiration target = null;
    	        target = (com.galletro.utilities.cache.engine.policy.Expiration)get_store().find_element_user(TIME_TO_LIVE_QNAME, 0);
    	        if (target == null) {
    	            target = (com.galletro.utilities.cache.engine.policy.Expiration)get_store().add_element_user(TIME_TO_LIVE_QNAME);
    	        }
    	        target.set(timeToLive);
    	      }
    	}      

    	/**
    	 * Removes the first TimeToLive child; getTimeToLive then returns null.
    	 */
    	public void unsetTimeToLive() {
    	      synchronized (monitor()) {
    	        check_orphaned();
    	        get_store().remove_element(TIME_TO_LIVE_QNAME, 0);
    	      }
    	 }
    	/**
    	   * Gets the "TimeToIdle" element
    	   */
    	public GDuration getTimeToIdle()
    	{
    	      // Same steps as getTimeToLive but keyed by TIME_TO_IDLE_QNAME, so the two durations
    	      // are read independently.
    	      synchronized (monitor())
    	      {
    	        check_orphaned();
    	        SimpleValue target = null;
    	        target = (SimpleValue)get_store().find_element_user(TIME_TO_IDLE_QNAME, 0);
    	        if (target == null)
    	        {
    	          return null;
    	        }
    	        return target.getGDurationValue();
    	      }
   	    }
    	
        /**
    	 * Gets (as xml) the "TimeToIdle" element
    	 */
    	public com.galletro.utilities.cache.engine.policy.Expiration xgetTimeToIdle()  {
    	      // Returns the element typed as the package-level Expiration, or null when absent.
    	      synchronized (monitor())  {
    	         check_orphaned();
    	         com.galletro.utilities.cache.engine.policy.Expiration target = null;
    	         target = (com.galletro.utilities.cache.engine.policy.Expiration)get_store().find_element_user(TIME_TO_IDLE_QNAME, 0);
    	         return target;
    	       }
    	 }
    	
    	/**
    	 * True if has "TimeToIdle" element
    	 */
    	public boolean isSetTimeToIdle() {
    	      // Reports whether a TimeToIdle child exists, independent of TimeToLive.
    	      synchronized (monitor()) {
    	        check_orphaned();
    	        return get_store().count_elements(TIME_TO_IDLE_QNAME) != 0;
    	      }
    	 }
    	
    	/**
    	 * Sets the "TimeToIdle" element
    	 */
    	public void setTimeToIdle(GDuration timeToIdle) {
    	      // Creates the TimeToIdle child on first call and overwrites its duration afterwards.
    	      synchronized (monitor()) {
    	        check_orphaned();
    	        SimpleValue target = null;
    	        target = (SimpleValue)get_store().find_element_user(TIME_TO_IDLE_QNAME, 0);
    	        if (target == null) {
    	            target = (SimpleValue)get_store().add_element_user(TIME_TO_IDLE_QNAME);
    	        }
    	        target.setGDurationValue(timeToIdle);
    	      }
    	}
    	
        /**
    	 * Sets (as xml) the "TimeToIdle" element
    	 */
    	public void xsetTimeToIdle(com.galletro.utilities.cache.engine.policy.Expiration timeToIdle) {
    	      // Copies the given XML duration value into the existing or new first TimeToIdle
    	      // child.
    	      synchronized (monitor()) {
    	        check_orphaned();
    	        com.galletro.utilities.cache.engine.policy.Expiration target = null;
    	        target = (com.galletro.utilities.cache.engine.policy.Expiration)get_store().find_element_user(TIME_TO_IDLE_QNAME, 0);
    	        if (target == null) {
    	            target = (com.galletro.utilities.cache.engine.policy.Expiration)get_store().add_element_user(TIME_TO_IDLE_QNAME);
    	        }
    	        target.set(timeToIdle);
    	      }
    	}
    	
    	/**
    	 * Unsets the "TimeToIdle" element
    	 */
    	public void unsetTimeToIdle() {
    	      // Removes the first TimeToIdle child only.
    	      synchronized (monitor()) {
    	        check_orphaned();
    	        get_store().remove_element(TIME_TO_IDLE_QNAME, 0);
    	      }
    	}
     }
    	 
   /**
    * An XML Eviction.
    *
    * This is a complex type.
    */
	@SuppressWarnings("rawtypes") 
    public static class EvictionImpl extends XmlComplexContentImpl implements Eviction
	{
	    private static final long serialVersionUID = 1L;
	    
	    /**
	     * Receives the schema type of the Eviction complex type that MaxEntries and Strategy are
	     * resolved under.
	     */
	    public EvictionImpl(org.apache.xmlbeans.SchemaType sType) {
	    	super(sType);
        }
	    
	    /**
	     * MaxEntries is a simple long element; Strategy is a complex element with its own
	     * children.
	     */
	    private static final javax.xml.namespace.QName MAX_ENTRIES_QNAME = new QName("http://www.sonicsw.com/sonicxq", "MaxEntries");
	    private static final javax.xml.namespace.QName STRATEGY_QNAME = new QName("http://www.sonicsw.com/sonicxq", "Strategy");
	    
	    /**
	     * Returns the element's text as a long, falling back to 0 when the element is absent.
	     */
	    public long getMaxEntries() {
	      synchronized (monitor()) {
	     	check_orphaned();
	        SimpleValue target = null;
	        target = (SimpleValue)get_store().find_element_user(MAX_ENTRIES_QNAME, 0);
	        // A missing MaxEntries and one stored as 0 both return 0 here; for example an empty
	        // Eviction yields 0, the same as one containing MaxEntries with value 0, so call
	        // isSetMaxEntries to tell them apart.
	        if (target == null) {
	            return 0;
	        }
	        // getLongValue parses the stored text; the long range bounds what can be returned.
	        return target.getLongValue();
	      }
	  }
	    
	   /**
	    * Typed XML view of MaxEntries as its own schema type, or null when absent, which unlike
	    * getMaxEntries does reveal absence.
	    */
	   public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries xgetMaxEntries() {
	      synchronized (monitor()) {
	        check_orphaned();
	        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries target = null;
	        target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries)get_store().find_element_user(MAX_ENTRIES_QNAME, 0);
	        return target;
	      }
	  }
	   
	   /**
	    * The reliable presence check for MaxEntries, since the getter defaults to 0.
	    */
	   public boolean isSetMaxEntries() {
		   synchronized (monitor())
		    {
		        check_orphaned();
		        return get_store().count_elements(MAX_ENTRIES_QNAME) != 0;
		    }
	    }
	    
	      /**
	       * Sets the "MaxEntries" element
	       */
	   public void setMaxEntries(long maxEntries) {
	       // Find-or-create, then store the long, so repeated calls update one element rather than
	       // adding more.
	       synchronized (monitor()) {
	         check_orphaned();
	         SimpleValue target = null;
	         target = (SimpleValue)get_store().find_element_user(MAX_ENTRIES_QNAME, 0);
	         if (target == null) {
	             target = (SimpleValue)get_store().add_element_user(MAX_ENTRIES_QNAME);
	         }
	         target.setLongValue(maxEntries);
	       }
	 }
	      
         /**
	      * Sets (as xml) the "MaxEntries" element
	      */
	  public void xsetMaxEntries(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries maxEntries) {
	       // Copies a MaxEntries XML value, which carries the schema's restrictions on the long,
	       // into the first child.
	       synchronized (monitor()) {
	         check_orphaned();
	         com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries target = null;
	         target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries)get_store().find_element_user(MAX_ENTRIES_QNAME, 0);
	         if (target == null) {
	             target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries)get_store().add_element_user(MAX_ENTRIES_QNAME);
	         }
	         target.set(maxEntries);
	       }
	  }
	      
          /**
	       * Unsets the "MaxEntries" element
	       */
	   public void unsetMaxEntries() {
	       // Removes the first MaxEntries child; getMaxEntries then reports 0.
	       synchronized (monitor()) {
	         check_orphaned();
	         get_store().remove_element(MAX_ENTRIES_QNAME, 0);
	       }
	  }
	   
	   /**
	    * Returns the first Strategy child, which holds either BuiltIn or Custom, or null when
	    * absent.
	    */
	   public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy getStrategy() {
	      synchronized (monitor()) {
	        check_orphaned();
	        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy target = null;
	        target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy)get_store().find_element_user(STRATEGY_QNAME, 0);
	        if (target == null) {
	            return null;
	        }
	        return target;
	      }
	 }
	      
	   /**
	    * True when at least one Strategy child exists.
	    */
	   public boolean isSetStrategy() {
	      synchronized (monitor()) {
	        check_orphaned();
	        return get_store().count_elements(STRATEGY_QNAME) != 0;
	      }
	}
	      
	   /**
	    * Singleton setter helper: copies the argument's content into the first Strategy child,
	    * creating it if absent.
	    */
	   public void setStrategy(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy strategy) {
	      generatedSetterHelperImpl(strategy, STRATEGY_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON); 
	 }
	      
	   /**
	    * Always appends a new empty Strategy; set its BuiltIn or Custom through the returned
	    * object.
	    */
	   public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy addNewStrategy() {
	      synchronized (monitor()) {
	        check_orphaned();
	        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy target = null;
	        target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy)get_store().add_element_user(STRATEGY_QNAME);
	        return target;
	      }
	}
	      
	    /**
	     * Removes the first Strategy child with everything inside it.
	     */
	    public void unsetStrategy() {
	      synchronized (monitor()) {
	        check_orphaned();
	        get_store().remove_element(STRATEGY_QNAME, 0);
	      }
	}
   
	  
   /**
    * An XML MaxEntries.
    *
    * This is an atomic type holding a long value.
    */
	@SuppressWarnings("rawtypes") 
    public static class MaxEntriesImpl extends JavaLongHolderEx implements MaxEntries
	{
	     private static final long serialVersionUID = 1L;
	     
	     /**
	      * Public constructor fixes the holder's boolean flag to false; the protected overload
	      * lets a subclass pass its own value.
	      */
	     public MaxEntriesImpl(org.apache.xmlbeans.SchemaType sType) {
	    	super(sType, false);
          }

		  /**
		   * Passes the flag straight through to the long holder so subclasses can choose it.
		   */
		  protected MaxEntriesImpl(org.apache.xmlbeans.SchemaType sType, boolean b)	{
			super(sType, b);
		  }
	}
	 
   /**
    * An XML Strategy.
    *
    * This is a complex type.
    */
	@SuppressWarnings("rawtypes") 
	public static class StrategyImpl extends XmlComplexContentImpl implements Strategy
     {
		  	private static final long serialVersionUID = 1L;
		  	
			/**
			 * Receives the schema type of the Strategy complex type holding BuiltIn and Custom.
			 */
			public StrategyImpl(org.apache.xmlbeans.SchemaType sType) {
			    super(sType);
		    }
			
			/**
			 * Both names are children of Strategy; the accessors below handle each one separately.
			 */
			private static final javax.xml.namespace.QName BUILT_IN_QNAME = new QName("http://www.sonicsw.com/sonicxq", "BuiltIn");
			private static final javax.xml.namespace.QName CUSTOM_QNAME = new QName("http://www.sonicsw.com/sonicxq", "Custom");
			
			/**
			 * Reads BuiltIn as an enumeration member, or null when the strategy has no BuiltIn
			 * child, such as one using Custom instead.
			 */
			public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn.Enum getBuiltIn() {
			      synchronized (monitor()) {
			        check_orphaned();
			        SimpleValue target = null;
			        target = (SimpleValue)get_store().find_element_user(BUILT_IN_QNAME, 0);
			        if (target == null) {
			            return null;
			        }
			        // Narrows the generic enumeration base value to the generated BuiltIn.Enum
			        // type.
			        return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn.Enum)target.getEnumValue();
			      }
			}
			      
			/**
			 * Raw XML view of BuiltIn, null when absent.
			 */
			public com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn xgetBuiltIn() {
			      synchronized (monitor()) {
			        check_orphaned();
			        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn target = null;
			        target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn)get_store().find_element_user(BUILT_IN_QNAME, 0);
			        return target;
			      }
			}
			      
			/**
			 * Use this to see which alternative a Strategy holds: BuiltIn present here, Custom
			 * checked by isSetCustom.
			 */
			public boolean isSetBuiltIn() {
			      synchronized (monitor())  {
			        check_orphaned();
			        return get_store().count_elements(BUILT_IN_QNAME) != 0;
			      }
			}
			      
			/**
			 * Find-or-create, then write the enumeration member; this adds BuiltIn without
			 * removing any Custom child.
			 */
			public void setBuiltIn(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn.Enum builtIn) {
			      synchronized (monitor())  {
			        check_orphaned();
			        SimpleValue target = null;
			        target = (SimpleValue)get_store().find_element_user(BUILT_IN_QNAME, 0);
			        if (target == null) {
			            target = (SimpleValue)get_store().add_element_user(BUILT_IN_QNAME);
			        }
			        target.setEnumValue(builtIn);
			      }
			}
			      
			/**
			 * Copies a BuiltIn XML value into the existing or newly added first child.
			 */
			public void xsetBuiltIn(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn builtIn) {
			      synchronized (monitor()) {
			        check_orphaned();
			        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn target = null;
			        target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn)get_store().find_element_user(BUILT_IN_QNAME, 0);
			        if (target == null) {
			            target = (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn)get_store().add_element_user(BUILT_IN_QNAME);
			        }
			        target.set(builtIn);
			      }
			}
			      
			/**
			 * Removes the first BuiltIn child only.
			 */
			public void unsetBuiltIn() {
			      synchronized (monitor())  {
			        check_orphaned();
			        get_store().remove_element(BUILT_IN_QNAME, 0);
			      }
		    }   
			      
			/**
			 * Custom is typed as a plain XmlObject, so its content is whatever XML the document
			 * holds there.
			 */
			public org.apache.xmlbeans.XmlObject getCustom() {
			      synchronized (monitor()) {
			        check_orphaned();
			        org.apache.xmlbeans.XmlObject target = null;
			        target = (org.apache.xmlbeans.XmlObject)get_store().find_element_user(CUSTOM_QNAME, 0);
			        if (target == null) {
			            return null;
			        }
			        return target;
			      }
			}
			      
			/**
			 * True when a Custom child exists.
			 */
			public boolean isSetCustom() {
			      synchronized (monitor())  {
				    check_orphaned();
				    return get_store().count_elements(CUSTOM_QNAME) != 0;
			      }
		    }
			      
			/**
			 * Copies the given XML content into the single Custom slot through the singleton
			 * helper.
			 */
			public void setCustom(org.apache.xmlbeans.XmlObject custom) {
			      generatedSetterHelperImpl(custom, CUSTOM_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
		    }
			    
		 	/**
		 	 * Appends an empty Custom element and returns it for the caller to fill.
		 	 */
		 	public org.apache.xmlbeans.XmlObject addNewCustom() {
			      synchronized (monitor()) {
			        check_orphaned();
			        org.apache.xmlbeans.XmlObject target = null;
			        target = (org.apache.xmlbeans.XmlObject)get_store().add_element_user(CUSTOM_QNAME);
			        return target;
			      }
		    }   
			      
			/**
			 * Removes the first Custom child.
			 */
			public void unsetCustom()  {
			      synchronized (monitor()) {
			        check_orphaned();
			        get_store().remove_element(CUSTOM_QNAME, 0);
			      }
			}
			/**
			 * An XML BuiltIn.
			 *
			 * This is an atomic type that is a string enumeration.
			 */
			@SuppressWarnings("rawtypes") 
		    public static class BuiltInImpl extends JavaStringEnumerationHolderEx implements BuiltIn
		    {
		        private static final long serialVersionUID = 1L;
		        
		        /**
		         * Public constructor passes false for the enumeration holder's flag; the protected
		         * overload lets subclasses choose it.
		         */
		        public BuiltInImpl(org.apache.xmlbeans.SchemaType sType) {
		        	super(sType, false);
		        }

			    /**
			     * Forwards the flag unchanged to the string-enumeration holder.
			     */
			    protected BuiltInImpl(org.apache.xmlbeans.SchemaType sType, boolean b) {
			        super(sType, b);
			    }
			}
     }
  }
  /**
   * An XML ClusteredMode.
   *
   * This is an atomic type that is a string enumeration.
   */
  public static class ClusteredModeImpl extends JavaStringEnumerationHolderEx implements ClusteredMode
  {
    private static final long serialVersionUID = 1L;
    
    /**
     * Holder for the ClusteredMode enumeration; the public constructor fixes the flag to false.
     */
    public ClusteredModeImpl(org.apache.xmlbeans.SchemaType sType) {
        super(sType, false);
    }
	    
	/**
	 * Lets a subclass choose the holder flag itself.
	 */
	protected ClusteredModeImpl(org.apache.xmlbeans.SchemaType sType, boolean b) {
	      super(sType, b);
	}
  }
	  
  /**
   * An XML Durability.
   *
   * This is an atomic type that is a string enumeration.
   */
  public static class DurabilityImpl extends JavaStringEnumerationHolderEx implements Durability
  {
    private static final long serialVersionUID = 1L;
    
    /**
     * Holder for the Durability enumeration, built with the flag set to false.
     */
    public DurabilityImpl(org.apache.xmlbeans.SchemaType sType) {
        super(sType, false);
	}
    
    /**
     * Forwards a caller-chosen flag to the string-enumeration holder.
     */
    protected DurabilityImpl(org.apache.xmlbeans.SchemaType sType, boolean b) {
        super(sType, b);
    }
   }
	  
   /**
    * An XML OperationMode.
    *
    * This is an atomic type that is a string enumeration.
    */
   public static class OperationModeImpl extends JavaStringEnumerationHolderEx implements OperationMode
   {
      private static final long serialVersionUID = 1L;
      
      /**
       * Holder for the OperationMode enumeration, built with the flag set to false.
       */
      public OperationModeImpl(org.apache.xmlbeans.SchemaType sType) {
	      super(sType, false);
      }
	    
      /**
       * Forwards a caller-chosen flag to the string-enumeration holder.
       */
      protected OperationModeImpl(org.apache.xmlbeans.SchemaType sType, boolean b) {
	      super(sType, b);
	   }
    }
  }
}
