package com.galletro.utilities.jmx.dynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * The signature of an operation: its name and the class names of its parameters, in order.
 * It keys the MBean's operations, so a declared operation and an incoming invoke with the same
 * name and parameter class names find each other.
 */
public class Signature
{
    private String          name;
    private List<String>    parameters = new ArrayList<String>();

    /**
     * Create a signature with no parameters yet.
     * @param name the operation name.
     */
    public Signature(String name)
    {
        this.name = name;
    }

    /**
     * Create a signature from the formal parameters of an invoke.
     * @param name the operation name.
     * @param formalParameters the parameter class names; null is the same as none.
     */
    public Signature(String name, String[] formalParameters)
    {
        this(name);
        // A null array gives no parameters, so an invoke with a null signature matches an
        // operation declared without any.
        if (formalParameters != null)
            for (String formalParameter : formalParameters)
                addParameter(formalParameter);
    }

    /**
     * Append a parameter class name.
     * @param className the parameter class name.
     */
    public void addParameter(String className)
    {
        this.parameters.add(className);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Signature))
            return false;
        Signature other = (Signature) obj;
        // Parameter class names compare in order, so Add(int, String) and Add(String, int) are
        // different operations.
        return this.name.equals(other.name) && this.parameters.equals(other.parameters);
    }

    @Override
    public int hashCode()
    {
        // Built from the same two fields that equals compares, so equal signatures hash alike.
        return this.name.hashCode() * 31 + this.parameters.hashCode();
    }

    @Override
    public String toString()
    {
        // For example, Add with parameters int and java.lang.String prints "Add(int,
        // java.lang.String)".
        StringBuilder buff = new StringBuilder(this.name).append("(");
        for (int i = 0; i < this.parameters.size(); i++)
        {
            if (i > 0)
                buff.append(", ");
            buff.append(this.parameters.get(i));
        }
        return buff.append(")").toString();
    }
}
