/*
 * Loads the schema type system once, during class initialization, and exposes it through
 * typeSystem. It takes this holder's own class loader, loads SchemaTypeSystemImpl reflectively
 * through it, and invokes that class's constructor that takes a Class, passing this holder class.
 * The two static Class fields cache the lookups that classForName makes.
 */
package schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66;

/**
 * A holder class for constants.
 */
public class TypeSystemHolder
{
    /**
     * Evaluated when the class initializes. Any failure inside loadTypeSystem escapes as a
     * RuntimeException, which the JVM reports as ExceptionInInitializerError on first use of this
     * class.
     */
    public static final org.apache.xmlbeans.SchemaTypeSystem typeSystem = loadTypeSystem();
    
    private TypeSystemHolder()
    {
        super();
    }
    
    private static final org.apache.xmlbeans.SchemaTypeSystem loadTypeSystem()
    {
        try
        {
            ClassLoader cl = 
                (typeSystemHolderClass == null ? ( typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66.TypeSystemHolder") ) : typeSystemHolderClass).getClassLoader();
            	
            // Loaded and initialized through the holder's own loader, so the implementation
            // resolves in the same loading context as this class.
            Class clazz = 
                Class.forName( 
                    "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, cl);
                
            java.lang.reflect.Constructor c =
                clazz.getConstructor(
                    new Class[]{classClass == null ? classClass = classForName("java.lang.Class") 
                    : classClass });

            return (org.apache.xmlbeans.SchemaTypeSystem)c.newInstance(
                new Object[]{typeSystemHolderClass == null 
                    ? ( typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.s3464C09C56123D1BE5CE12DFD49CDE66.TypeSystemHolder") ) : typeSystemHolderClass });
        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeException(
                "Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: " +
                    "make sure xbean.jar is on the classpath.", e);            
        }
        catch (Exception e)
        {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" +
                e.toString() + "): is the version of xbean.jar correct?", e);            
        }
    }

    static Class typeSystemHolderClass;
    static Class classClass;

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Rethrowing as NoClassDefFoundError, which is an Error, means a failed lookup is not
            // caught by the Exception handlers in loadTypeSystem.
            throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
        }
    }

}
