/*
 * Lists, for a class, every interface it implements directly or through superclasses and
 * superinterfaces, computing each array once under a class-wide lock and returning the stored
 * array afterwards.
 */
package com.galletro.utilities.cache;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Caches the interfaces implemented by a class, including those
 * inherited from its superclasses and superinterfaces.
 * 
 */
public class InterfacesCache {
	private static Map<Class<?>, Class<?>[]> interfacesCache = new HashMap<>();

	public static synchronized Class<?>[] getInterfaces(Class<?> cls) {
		Class<?>[] interfaces = interfacesCache.get(cls);
		
		if (interfaces != null)
			return interfaces;

		// Drops interfaces reached by two paths and keeps depth-first order: the class's own
		// interfaces, each followed by its superinterfaces, then the superclass's.
		Set<Class<?>> interfacesSet = new LinkedHashSet<>();
		
		getInterfaces(cls, interfacesSet);

		interfaces = interfacesSet.toArray(new Class[interfacesSet.size()]);

		interfacesCache.put(cls, interfaces);

		return interfaces;
	}

	private static void getInterfaces(Class<?> cls, Set<Class<?>> interfaces) {
		if (cls == null)
			return;

		for (Class<?> intf: cls.getInterfaces()) {
			interfaces.add(intf);
			getInterfaces(intf, interfaces);
		}

		getInterfaces(cls.getSuperclass(), interfaces);
	}
}
