package com.galletro.utilities.jmx.dynamic;

import java.lang.reflect.Method;

/**
 * Utility methods related to the {@link java.lang.reflect.Method} class.
 */
public class MethodUtils
{
    private MethodUtils()
    {
    }

    /**
     * Find a public method.
     * @param cls the containing class.
     * @param methodName the method name.
     * @param formalParameters the formal parameter types.
     * @return the method; never <code>null</code>.
     * @throws NoSuchMethodException if the method does not exist.
     */
    public static Method findMethod(
        Class<?>        cls,
        String          methodName,
        Class<?>        ... formalParameters
        ) throws NoSuchMethodException
    {
        try
        {
            // The exact parameter types are tried first; the looser search runs only when they do
            // not match.
            return cls.getMethod(methodName, formalParameters);
        }
        catch (NoSuchMethodException exc)
        {
            // Falls back to the first public method whose parameters accept the given types; with
            // several candidates the choice follows getMethods order, which is unspecified.
            Method method = findCompatibleMethod(cls, methodName, formalParameters);
            if (method == null)
                throw exc;
            return method;
        }
    }

    private static Method findCompatibleMethod(
        Class<?>        cls,
        String          methodName,
        Class<?>        ... formalParameters
        )
    {
        Method[] methods = cls.getMethods();
        for (Method method : methods)
        {
            if (compatible(method, methodName, formalParameters))
                return method;
        }
        return null;
    }

    private static boolean compatible(
        Method          method,
        String          methodName,
        Class<?>        ... formalParameters
        )
    {
        if (!method.getName().equals(methodName))
            return false;
        Class<?>[] methodParameters = method.getParameterTypes();
        if (methodParameters.length != formalParameters.length)
            return false;
        for (int i = 0; i < formalParameters.length; i++)
        {
            // Primitive types match only themselves here, so int and Integer are not
            // interchangeable.
            if (!methodParameters[i].isAssignableFrom(formalParameters[i]))
            {
                return false;
            }
        }
        return true;
    }
}
