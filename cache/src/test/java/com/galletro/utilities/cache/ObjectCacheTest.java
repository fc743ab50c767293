/*
 * Exercises ObjectCache, a fixed-size cache whose eviction gives recently found entries a second
 * chance before they go, with typed lookup and found/removed ratios. It also exercises
 * InterfacesCache, which lists a class's interfaces, inherited ones included, and hands back the
 * same array on later calls.
 */
package com.galletro.utilities.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;

import org.junit.Test;

public class ObjectCacheTest {

	@Test
	public void putFindContainsRemove() {
		ObjectCache cache = new ObjectCache(3);
		cache.put("a", "alpha");
		cache.put("b", 2);

		assertEquals("alpha", cache.find("a"));
		assertEquals("alpha", cache.find("a", String.class));
		// A typed find returns null when the stored value is not an instance of the requested
		// class, even though the key is present.
		assertNull(cache.find("b", String.class));
		assertEquals(Integer.valueOf(2), cache.find("b", Integer.class));
		assertTrue(cache.contains("b"));
		assertNull(cache.find("missing"));

		assertEquals(2, cache.remove("b"));
		assertFalse(cache.contains("b"));
		assertNull(cache.remove("b"));
		// The index stays at 2 after "b" is removed.
		assertTrue(cache.toString().startsWith("ObjectCache{index=2, cache="));
		assertTrue(cache.toString().contains("key=a, object=alpha"));
	}

	@Test
	public void evictsTheEntryNotUsedRecentlyAndCountsRatios() {
		ObjectCache cache = new ObjectCache(2);
		cache.put("a", "A");
		cache.put("b", "B");
		cache.find("a");          // a gets its second chance
		// The scan clears a's flag and passes over it, then evicts b, which was never found.
		cache.put("c", "C");      // clears a's flag, evicts b

		assertTrue(cache.contains("a"));
		assertFalse(cache.contains("b"));
		assertTrue(cache.contains("c"));
		assertEquals(0.5f, cache.getFoundRatio(), 0.0001f);
		assertEquals(0.5f, cache.getRemovedRatio(), 0.0001f);

		// Having lost its flag on the previous scan, a has no second chance left, while c stays.
		cache.put("d", "D");      // a lost its flag on the last lap, so a goes now
		assertFalse(cache.contains("a"));
		assertTrue(cache.contains("c"));
		assertTrue(cache.contains("d"));
	}

	@Test
	public void replacingAKeyKeepsItsSlotAndASlotFreedByRemoveIsReused() {
		ObjectCache cache = new ObjectCache(2);
		cache.put("a", "A");
		cache.put("b", "B");
		// Replacing "a" keeps its slot, so the cache stays at two entries with nothing evicted.
		cache.put("a", "A2");
		assertEquals("A2", cache.find("a"));

		cache.remove("b");
		cache.put("c", "C");      // takes b's empty slot, nothing is evicted
		assertTrue(cache.contains("a"));
		assertTrue(cache.contains("c"));
		// Neither the replacement nor the reuse of the slot freed by remove counts as an eviction,
		// so the removed ratio stays 0.
		assertEquals(0f, cache.getRemovedRatio(), 0f);
	}

	interface Base {
	}

	interface Middle extends Base {
	}

	interface Other {
	}

	static class Parent implements Middle {
	}

	static class Child extends Parent implements Other, Serializable {
		private static final long serialVersionUID = 1L;
	}

	@Test
	public void interfacesIncludeInheritedOnesAndAreCached() {
		Class<?>[] interfaces = InterfacesCache.getInterfaces(Child.class);
		// The order asserted is Child's own interfaces as declared (Other, Serializable), then
		// Middle from Parent, then Base, which Middle extends.
		assertArrayEquals(new Class<?>[] { Other.class, Serializable.class, Middle.class, Base.class }, interfaces);
		// The same array instance comes back, which shows the result is cached per class.
		assertSame(interfaces, InterfacesCache.getInterfaces(Child.class));
		// A class with no interfaces gets an empty array, not null.
		assertEquals(0, InterfacesCache.getInterfaces(Object.class).length);
	}
}
