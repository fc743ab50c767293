package com.galletro.utilities.cache.engine.policy;

import org.apache.xmlbeans.XmlLong;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;

/**
 * A document containing one cachePolicy element.
 *
 * A cache policy used to represent the desired cache configuration.
 */
public interface CachePolicyDocument extends XmlObject
{
    /**
     * Resolves the schema type from the compiled type system found through this interface's own
     * class loader; the system name and handle must match the generated schema resources on the
     * classpath, or class initialization fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CachePolicyDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66").resolveHandle("cachepolicyded5doctype");
    
    /**
     * Gets the "cachePolicy" element
     */
    com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy getCachePolicy();
    
    /**
     * Sets the "cachePolicy" element
     */
    void setCachePolicy(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy cachePolicy);
    
    /**
     * Appends and returns a new empty "cachePolicy" element
     */
    com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy addNewCachePolicy();
    
    /**
     * An XML cachePolicy.
     *
     * This is a complex type.
     */
    public static interface CachePolicy extends XmlObject
    {
        /**
         * Same type system as the document type, resolved through this interface's class loader;
         * the handle names the anonymous cachePolicy element type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CachePolicy.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66").resolveHandle("cachepolicydb35elemtype");
        
        /**
         * Gets the "expiration" element
         */
        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration getExpiration();
        
        /**
         * True if has "expiration" element
         */
        boolean isSetExpiration();
        
        /**
         * Sets the "expiration" element
         */
        void setExpiration(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration expiration);
        
        /**
         * Appends and returns a new empty "expiration" element
         */
        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration addNewExpiration();
        
        /**
         * Unsets the "expiration" element
         */
        void unsetExpiration();
        
        /**
         * Gets the "eviction" element
         */
        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction getEviction();
        
        /**
         * True if has "eviction" element
         */
        boolean isSetEviction();
        
        /**
         * Sets the "eviction" element
         */
        void setEviction(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction eviction);
        
        /**
         * Appends and returns a new empty "eviction" element
         */
        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction addNewEviction();
        
        /**
         * Unsets the "eviction" element
         */
        void unsetEviction();
        
        /**
         * Gets the "clusteredMode" element
         */
        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode.Enum getClusteredMode();
        
        /**
         * Gets (as xml) the "clusteredMode" element
         */
        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode xgetClusteredMode();
        
        /**
         * True if has "clusteredMode" element
         */
        boolean isSetClusteredMode();
        
        /**
         * Sets the "clusteredMode" element
         */
        void setClusteredMode(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode.Enum clusteredMode);
        
        /**
         * Sets (as xml) the "clusteredMode" element
         */
        void xsetClusteredMode(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode clusteredMode);
        
        /**
         * Unsets the "clusteredMode" element
         */
        void unsetClusteredMode();
        
        /**
         * Gets the "durability" element
         */
        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability.Enum getDurability();
        
        /**
         * Gets (as xml) the "durability" element
         */
        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability xgetDurability();
        
        /**
         * True if has "durability" element
         */
        boolean isSetDurability();
        
        /**
         * Sets the "durability" element
         */
        void setDurability(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability.Enum durability);
        
        /**
         * Sets (as xml) the "durability" element
         */
        void xsetDurability(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability durability);
        
        /**
         * Unsets the "durability" element
         */
        void unsetDurability();
        
        /**
         * Gets the "operationMode" element
         */
        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode.Enum getOperationMode();
        
        /**
         * Gets (as xml) the "operationMode" element
         */
        com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode xgetOperationMode();
        
        /**
         * True if has "operationMode" element
         */
        boolean isSetOperationMode();
        
        /**
         * Sets the "operationMode" element
         */
        void setOperationMode(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode.Enum operationMode);
        
        /**
         * Sets (as xml) the "operationMode" element
         */
        void xsetOperationMode(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode operationMode);
        
        /**
         * Unsets the "operationMode" element
         */
        void unsetOperationMode();
        
        /**
         * An XML expiration.
         *
         * This is a complex type.
         */
        public static interface Expiration extends XmlObject
        {
            /**
             * Handle for the anonymous expiration element type in the same compiled type system.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Expiration.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66").resolveHandle("expirationeaeaelemtype");
            
            /**
             * Gets the "timeToLive" element
             */
            org.apache.xmlbeans.GDuration getTimeToLive();
            
            /**
             * Gets (as xml) the "timeToLive" element
             */
            com.galletro.utilities.cache.engine.policy.Expiration xgetTimeToLive();
            
            /**
             * True if has "timeToLive" element
             */
            boolean isSetTimeToLive();
            
            /**
             * Sets the "timeToLive" element
             */
            void setTimeToLive(org.apache.xmlbeans.GDuration timeToLive);
            
            /**
             * Sets (as xml) the "timeToLive" element
             */
            void xsetTimeToLive(com.galletro.utilities.cache.engine.policy.Expiration timeToLive);
            
            /**
             * Unsets the "timeToLive" element
             */
            void unsetTimeToLive();
            
            /**
             * Gets the "timeToIdle" element
             */
            org.apache.xmlbeans.GDuration getTimeToIdle();
            
            /**
             * Gets (as xml) the "timeToIdle" element
             */
            com.galletro.utilities.cache.engine.policy.Expiration xgetTimeToIdle();
            
            /**
             * True if has "timeToIdle" element
             */
            boolean isSetTimeToIdle();
            
            /**
             * Sets the "timeToIdle" element
             */
            void setTimeToIdle(org.apache.xmlbeans.GDuration timeToIdle);
            
            /**
             * Sets (as xml) the "timeToIdle" element
             */
            void xsetTimeToIdle(com.galletro.utilities.cache.engine.policy.Expiration timeToIdle);
            
            /**
             * Unsets the "timeToIdle" element
             */
            void unsetTimeToIdle();
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory
            {
                /**
                 * Creates a detached, empty expiration through the context type loader; no options
                 * are passed.
                 */
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration newInstance() {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration newInstance(org.apache.xmlbeans.XmlOptions options) {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Expiration) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                /**
                 * Private constructor keeps this holder of static methods from being instantiated.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML eviction.
         *
         * This is a complex type.
         */
        public static interface Eviction extends XmlObject
        {
            /**
             * Handle for the anonymous eviction element type in the same compiled type system.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Eviction.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66").resolveHandle("eviction5a7aelemtype");
            
            /**
             * Gets the "maxEntries" element
             */
            long getMaxEntries();
            
            /**
             * Gets (as xml) the "maxEntries" element
             */
            com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries xgetMaxEntries();
            
            /**
             * True if has "maxEntries" element
             */
            boolean isSetMaxEntries();
            
            /**
             * Sets the "maxEntries" element
             */
            void setMaxEntries(long maxEntries);
            
            /**
             * Sets (as xml) the "maxEntries" element
             */
            void xsetMaxEntries(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries maxEntries);
            
            /**
             * Unsets the "maxEntries" element
             */
            void unsetMaxEntries();
            
            /**
             * Gets the "strategy" element
             */
            com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy getStrategy();
            
            /**
             * True if has "strategy" element
             */
            boolean isSetStrategy();
            
            /**
             * Sets the "strategy" element
             */
            void setStrategy(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy strategy);
            
            /**
             * Appends and returns a new empty "strategy" element
             */
            com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy addNewStrategy();
            
            /**
             * Unsets the "strategy" element
             */
            void unsetStrategy();
            
            /**
             * An XML maxEntries.
             *
             * This is an atomic type that is a restriction of xs:long.
             */
            public static interface MaxEntries extends XmlLong
            {
                /**
                 * Handle for the maxEntries element type, a restriction of xs:long, so values are
                 * limited to the 64-bit signed range plus any schema facets.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(MaxEntries.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66").resolveHandle("maxentries69c2elemtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                public static final class Factory
                {
                    /**
                     * Builds a maxEntries value from a plain object through the schema type, so
                     * the result carries the xs:long restriction.
                     */
                    public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries newValue(java.lang.Object obj) {
                        return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries) type.newValue( obj ); }
                    
                    public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries newInstance() {
                        return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                    
                    public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries newInstance(org.apache.xmlbeans.XmlOptions options) {
                        return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.MaxEntries) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML strategy.
             *
             * This is a complex type.
             */
            public static interface Strategy extends XmlObject
            {
                /**
                 * Handle for the anonymous strategy element type in the same compiled type system.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Strategy.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66").resolveHandle("strategy3b69elemtype");
                
                /**
                 * Gets the "builtIn" element
                 */
                com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn.Enum getBuiltIn();
                
                /**
                 * Gets (as xml) the "builtIn" element
                 */
                com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn xgetBuiltIn();
                
                /**
                 * True if has "builtIn" element
                 */
                boolean isSetBuiltIn();
                
                /**
                 * Sets the "builtIn" element
                 */
                void setBuiltIn(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn.Enum builtIn);
                
                /**
                 * Sets (as xml) the "builtIn" element
                 */
                void xsetBuiltIn(com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn builtIn);
                
                /**
                 * Unsets the "builtIn" element
                 */
                void unsetBuiltIn();
                
                /**
                 * Gets the "custom" element
                 */
                org.apache.xmlbeans.XmlObject getCustom();
                
                /**
                 * True if has "custom" element
                 */
                boolean isSetCustom();
                
                /**
                 * Sets the "custom" element
                 */
                void setCustom(org.apache.xmlbeans.XmlObject custom);
                
                /**
                 * Appends and returns a new empty "custom" element
                 */
                org.apache.xmlbeans.XmlObject addNewCustom();
                
                /**
                 * Unsets the "custom" element
                 */
                void unsetCustom();
                
                /**
                 * An XML builtIn.
                 *
                 * This is an atomic type that is a restriction of xs:string.
                 */
                public static interface BuiltIn extends XmlString
                {
                    /**
                     * Handle for the builtIn element type, a string restricted to the five
                     * enumerated values below.
                     */
                    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BuiltIn.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66").resolveHandle("builtina6baelemtype");
                    
                    /**
                     * Returns the typed enum value of this element's text, so callers can compare
                     * against the constants instead of raw strings.
                     */
                    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
                    /**
                     * Sets the element text from an enum value; the value should come from this
                     * type's own table.
                     */
                    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
                    
                    /**
                     * These constants are looked up by exact string, so they only resolve because
                     * each spelling matches an entry in the table below; note "default" is lower
                     * case while the others are upper case, and forString is case sensitive in
                     * what it matches.
                     */
                    static final Enum LRU = Enum.forString( "LRU" );
                    static final Enum FIFO = Enum.forString( "FIFO" );
                    static final Enum NONE = Enum.forString( "NONE" );
                    static final Enum LFU = Enum.forString( "LFU" );
                    static final Enum DEFAULT = Enum.forString( "default" );
                    
                    static final int INT_LRU = Enum.INT_LRU;
                    static final int INT_FIFO = Enum.INT_FIFO;
                    static final int INT_NONE = Enum.INT_NONE;
                    static final int INT_LFU = Enum.INT_LFU;
                    static final int INT_DEFAULT = Enum.INT_DEFAULT;
                    
                    /**
                     * Enumeration value class for com.galletro.utilities.cache.engine.policy.CachePolicyDocument$CachePolicy$Eviction$Strategy$BuiltIn.
                     * These enum values can be used as follows:
                     * <pre>
                     * enum.toString(); // returns the string value of the enum
                     * enum.intValue(); // returns an int value, useful for switches
                     * // e.g., case Enum.INT_LRU
                     * Enum.forString(s); // returns the enum value for a string
                     * Enum.forInt(i); // returns the enum value for an int
                     * </pre>
                     * Enumeration objects are immutable singleton objects that
                     * can be compared using == object equality. They have no
                     * public constructor. See the constants defined within this
                     * class for all the valid values.
                     */
                    static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
                    {
                        /**
                         * Returns the enum value for a string, or null if none.
                         */
                        public static Enum forString(java.lang.String s)
                            { return (Enum)table.forString(s); }
                        /**
                         * Returns the enum value corresponding to an int, or null if none.
                         */
                        public static Enum forInt(int i)
                            { return (Enum)table.forInt(i); }
                        
                        /**
                         * Private so that the table below holds the only instances; every value is
                         * reached through forString or forInt.
                         */
                        private Enum(java.lang.String s, int i)
                            { super(s, i); }
                        
                        /**
                         * Codes start at 1 and run without gaps up to 5; switch statements over
                         * intValue() rely on these exact numbers.
                         */
                        static final int INT_LRU = 1;
                        static final int INT_FIFO = 2;
                        static final int INT_NONE = 3;
                        static final int INT_LFU = 4;
                        static final int INT_DEFAULT = 5;
                        
                        /**
                         * The int codes in this table must stay equal to the INT_ constants above
                         * and unique; forInt and readResolve look entries up by that code, so
                         * renumbering changes what a serialized value resolves to.
                         */
                        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                            new org.apache.xmlbeans.StringEnumAbstractBase.Table
                        (
                            new Enum[]
                            {
                                new Enum("LRU", INT_LRU),
                                new Enum("FIFO", INT_FIFO),
                                new Enum("NONE", INT_NONE),
                                new Enum("LFU", INT_LFU),
                                new Enum("default", INT_DEFAULT),
                            }
                        );
                        private static final long serialVersionUID = 1L;
                        /**
                         * Deserialization would otherwise create a second Enum object; resolving
                         * by int code returns the table's single instance, so == comparison keeps
                         * working after a round trip.
                         */
                        private java.lang.Object readResolve() { return forInt(intValue()); } 
                    }
                    
                    /**
                     * A factory class with static methods for creating instances
                     * of this type.
                     */
                    public static final class Factory
                    {
                        /**
                         * Builds a builtIn value from a plain object through the schema type,
                         * which applies the enumeration restriction.
                         */
                        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn newValue(java.lang.Object obj) {
                            return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn) type.newValue( obj ); }
                        
                        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn newInstance() {
                            return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                        
                        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn newInstance(org.apache.xmlbeans.XmlOptions options) {
                            return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy.BuiltIn) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                        
                        private Factory() { } // No instance of this class allowed
                    }
                }
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                public static final class Factory
                {
                    /**
                     * Creates a detached, empty strategy; neither builtIn nor custom is set.
                     */
                    public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy newInstance() {
                        return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                    
                    public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy newInstance(org.apache.xmlbeans.XmlOptions options) {
                        return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction.Strategy) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory
            {
                /**
                 * Creates a detached, empty eviction with no timeToLive-style children set yet.
                 */
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction newInstance() {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction newInstance(org.apache.xmlbeans.XmlOptions options) {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Eviction) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML clusteredMode.
         *
         * This is an atomic type that is a restriction of xs:string.
         */
        public static interface ClusteredMode extends XmlString
        {
            /**
             * Handle for the clusteredMode element type, a string restricted to "on", "off" or
             * "default".
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClusteredMode.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66").resolveHandle("clusteredmode928delemtype");
            
            /**
             * Returns the typed value of this element's text for comparison with ON, OFF or
             * DEFAULT.
             */
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();
            void set(org.apache.xmlbeans.StringEnumAbstractBase e);
            
            /**
             * Each lookup string must match a table entry exactly; a mismatch would leave the
             * constant null rather than fail at load time.
             */
            static final Enum ON = Enum.forString( "on" );
            static final Enum OFF = Enum.forString( "off" );
            static final Enum DEFAULT = Enum.forString( "default" );
            
            static final int INT_ON = Enum.INT_ON;
            static final int INT_OFF = Enum.INT_OFF;
            static final int INT_DEFAULT = Enum.INT_DEFAULT;
            
            /**
             * Enumeration value class for com.galletro.utilities.cache.engine.policy.CachePolicyDocument$CachePolicy$ClusteredMode.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_ON
             * Enum.forString(s); // returns the enum value for a string
             * Enum.forInt(i); // returns the enum value for an int
             * </pre>
             * Enumeration objects are immutable singleton objects that
             * can be compared using == object equality. They have no
             * public constructor. See the constants defined within this
             * class for all the valid values.
             */
            static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString(java.lang.String s)
                    { return (Enum)table.forString(s); }
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt(int i)
                    { return (Enum)table.forInt(i); }
                
                /**
                 * Private so that the table holds the only instances.
                 */
                private Enum(java.lang.String s, int i)
                    { super(s, i); }
                
                /**
                 * Codes 1 to 3 in table order; switches on intValue() depend on these values.
                 */
                static final int INT_ON = 1;
                static final int INT_OFF = 2;
                static final int INT_DEFAULT = 3;
                
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                        new Enum("on", INT_ON),
                        new Enum("off", INT_OFF),
                        new Enum("default", INT_DEFAULT),
                    }
                );
                private static final long serialVersionUID = 1L;
                /**
                 * Maps a deserialized value back to the table's own instance by its int code, so
                 * comparing with == against ON, OFF or DEFAULT still holds.
                 */
                private java.lang.Object readResolve() { return forInt(intValue()); } 
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory
            {
                /**
                 * Builds a clusteredMode value from a plain object through the schema type, which
                 * applies the enumeration restriction.
                 */
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode newValue(java.lang.Object obj) {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode) type.newValue( obj ); }
                
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode newInstance() {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode newInstance(org.apache.xmlbeans.XmlOptions options) {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.ClusteredMode) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML durability.
         *
         * This is an atomic type that is a restriction of xs:string.
         */
        public static interface Durability extends XmlString
        {
            /**
             * Handle for the durability element type, a string restricted to "persistent",
             * "non_persistent" or "default".
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Durability.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66").resolveHandle("durability7950elemtype");
            
            /**
             * Returns the typed value of this element's text for comparison with PERSISTENT,
             * NON_PERSISTENT or DEFAULT.
             */
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();
            void set(org.apache.xmlbeans.StringEnumAbstractBase e);
            
            /**
             * The lookup string uses an underscore ("non_persistent"), matching the table entry;
             * XML text with any other spelling gets no enum value.
             */
            static final Enum PERSISTENT = Enum.forString( "persistent" );
            static final Enum NON_PERSISTENT = Enum.forString( "non_persistent" );
            static final Enum DEFAULT = Enum.forString( "default" );
            
            static final int INT_PERSISTENT = Enum.INT_PERSISTENT;
            static final int INT_NON_PERSISTENT = Enum.INT_NON_PERSISTENT;
            static final int INT_DEFAULT = Enum.INT_DEFAULT;
            
            /**
             * Enumeration value class for com.galletro.utilities.cache.engine.policy.CachePolicyDocument$CachePolicy$Durability.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_PERSISTENT
             * Enum.forString(s); // returns the enum value for a string
             * Enum.forInt(i); // returns the enum value for an int
             * </pre>
             * Enumeration objects are immutable singleton objects that
             * can be compared using == object equality. They have no
             * public constructor. See the constants defined within this
             * class for all the valid values.
             */
            static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString(java.lang.String s)
                    { return (Enum)table.forString(s); }
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt(int i)
                    { return (Enum)table.forInt(i); }
                
                /**
                 * Private so that the table holds the only instances.
                 */
                private Enum(java.lang.String s, int i)
                    { super(s, i); }
                
                /**
                 * Codes 1 to 3 in table order; switches on intValue() depend on these values.
                 */
                static final int INT_PERSISTENT = 1;
                static final int INT_NON_PERSISTENT = 2;
                static final int INT_DEFAULT = 3;
                
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                        new Enum("persistent", INT_PERSISTENT),
                        new Enum("non_persistent", INT_NON_PERSISTENT),
                        new Enum("default", INT_DEFAULT),
                    }
                );
                private static final long serialVersionUID = 1L;
                /**
                 * Maps a deserialized value back to the table's own instance by its int code, so
                 * comparing with == against PERSISTENT, NON_PERSISTENT or DEFAULT still holds.
                 */
                private java.lang.Object readResolve() { return forInt(intValue()); } 
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory
            {
                /**
                 * Builds a durability value from a plain object through the schema type, which
                 * applies the enumeration restriction.
                 */
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability newValue(java.lang.Object obj) {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability) type.newValue( obj ); }
                
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability newInstance() {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability newInstance(org.apache.xmlbeans.XmlOptions options) {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.Durability) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML operationMode.
         *
         * This is an atomic type that is a restriction of xs:string.
         */
        public static interface OperationMode extends XmlString
        {
            /**
             * Handle for the operationMode element type, a string restricted to the five
             * enumerated values below.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(OperationMode.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66").resolveHandle("operationmoded37felemtype");
            
            /**
             * Returns the typed value of this element's text for comparison with the operation
             * mode constants.
             */
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();
            void set(org.apache.xmlbeans.StringEnumAbstractBase e);
            
            /**
             * Constant names differ from their XML text: L_1 is "L1" and WRITE_THROUGH is
             * "write-through"; lookups go by the text, not the Java name.
             */
            static final Enum L_1 = Enum.forString( "L1" );
            static final Enum L_2 = Enum.forString( "L2" );
            static final Enum WRITE_THROUGH = Enum.forString( "write-through" );
            static final Enum WRITE_BACK = Enum.forString( "write-back" );
            static final Enum DEFAULT = Enum.forString( "default" );
            
            static final int INT_L_1 = Enum.INT_L_1;
            static final int INT_L_2 = Enum.INT_L_2;
            static final int INT_WRITE_THROUGH = Enum.INT_WRITE_THROUGH;
            static final int INT_WRITE_BACK = Enum.INT_WRITE_BACK;
            static final int INT_DEFAULT = Enum.INT_DEFAULT;
            
            /**
             * Enumeration value class for com.galletro.utilities.cache.engine.policy.CachePolicyDocument$CachePolicy$OperationMode.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_L_1
             * Enum.forString(s); // returns the enum value for a string
             * Enum.forInt(i); // returns the enum value for an int
             * </pre>
             * Enumeration objects are immutable singleton objects that
             * can be compared using == object equality. They have no
             * public constructor. See the constants defined within this
             * class for all the valid values.
             */
            static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString(java.lang.String s)
                    { return (Enum)table.forString(s); }
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt(int i)
                    { return (Enum)table.forInt(i); }
                
                /**
                 * Private so that the table holds the only instances.
                 */
                private Enum(java.lang.String s, int i)
                    { super(s, i); }
                
                /**
                 * Codes 1 to 5 in table order; switches on intValue() depend on these values.
                 */
                static final int INT_L_1 = 1;
                static final int INT_L_2 = 2;
                static final int INT_WRITE_THROUGH = 3;
                static final int INT_WRITE_BACK = 4;
                static final int INT_DEFAULT = 5;
                
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                        new Enum("L1", INT_L_1),
                        new Enum("L2", INT_L_2),
                        new Enum("write-through", INT_WRITE_THROUGH),
                        new Enum("write-back", INT_WRITE_BACK),
                        new Enum("default", INT_DEFAULT),
                    }
                );
                private static final long serialVersionUID = 1L;
                /**
                 * Maps a deserialized value back to the table's own instance by its int code, so
                 * comparing with == against L_1, L_2, WRITE_THROUGH, WRITE_BACK or DEFAULT still
                 * holds.
                 */
                private java.lang.Object readResolve() { return forInt(intValue()); } 
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory
            {
                /**
                 * Builds an operationMode value from a plain object through the schema type, which
                 * applies the enumeration restriction.
                 */
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode newValue(java.lang.Object obj) {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode) type.newValue( obj ); }
                
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode newInstance() {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode newInstance(org.apache.xmlbeans.XmlOptions options) {
                    return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy.OperationMode) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a detached cachePolicy with all five optional children unset.
             */
            public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy newInstance() {
                return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy newInstance(org.apache.xmlbeans.XmlOptions options) {
                return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document; the cachePolicy element is absent until set or added.
         */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument newInstance() {
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, null ); }
        
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses and types the text as this document type; malformed or mismatched XML raises
          // XmlException.
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses a file as this document type; I/O failures raise IOException and bad content
          // raises XmlException.
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the resource at the URL as this document type.
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses the stream as this document type.
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses character input as this document type.
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, options ); }
        
        /** @param sr an XMLStreamReader to use as the source of events for parsing */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader as this document type.
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, null ); }
        
        /** @param sr an XMLStreamReader to use as the source of events for parsing */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, options ); }
        
        /** @param node a Node to use as the source of events for parsing */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Parses from a DOM node as this document type.
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, null ); }
        
        /** @param node a Node to use as the source of events for parsing */
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Kept for the deprecated stream API; parses as this document type.
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.galletro.utilities.cache.engine.policy.CachePolicyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.galletro.utilities.cache.engine.policy.CachePolicyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so events are checked against this document type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.galletro.utilities.cache.engine.policy.CachePolicyDocument.type, options ); }
        
        /**
         * Private constructor keeps this holder of static methods from being instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
