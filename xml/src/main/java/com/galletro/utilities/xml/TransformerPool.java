package com.galletro.utilities.xml;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.transform.Transformer;

/**
 * A pool of transformer objects so that we don't need to create a new one for each transformation.
 */
public class TransformerPool {
	
	// Use a pool of transformers, not just one.  Each transaction operates
	// within it's own client context, so multiple transactions may
	// be processing at the same time.
	private Map<String, LinkedList<Transformer>> transformerPool = new HashMap<String, LinkedList<Transformer>>();
	/**
	 * Maps each transformer handed out to its key's pool, so release needs no key; weak keys let
	 * an unreleased transformer be collected.
	 */
	private Map<Transformer, LinkedList<Transformer>> usedTransformers = Collections.synchronizedMap(new WeakHashMap<Transformer, LinkedList<Transformer>>());
	
	/**
	 * Get a transformer based on the given key. If matching transformers are cached, one of them
	 * will be returned. Otherwise a new transformer will be built through the given transformer builder.
	 * 
	 * @param key key
	 * @param transformerBuilder transformer builder
	 * @return transformer, or null if the key is null
	 * @throws Exception in case an error occurs
	 */
	public Transformer get(String key, TransformerBuilder transformerBuilder) throws Exception {
		
		if (key == null) {
			return null;
		}
		
		// Each key has its own list and lock, so different keys do not contend.
		LinkedList<Transformer> pool = getPool(key);
		Transformer transformer = null;
		synchronized (pool) {
			// Do we have a transformer in the pool?
			if (!pool.isEmpty()) {
				transformer = pool.removeFirst();	
			}
		}
		
		if (transformer == null) {
			// Built outside any lock, so concurrent misses on one key each build a transformer.
			transformer = transformerBuilder.createTransformer(key);
		}
		usedTransformers.put(transformer, pool);
		
		return transformer;
	}
	
	/**
	 * Release the transformer, providing for it to be used again.
	 * 
	 * @param transformer transformer to release
	 */
	public void release(Transformer transformer) {
		LinkedList<Transformer> pool = usedTransformers.remove(transformer);
		// A transformer that did not come from get, or is released twice, is ignored.
		if (pool == null) {
			return;
		}
		
		synchronized (pool) {		
			// addFirst paired with removeFirst reuses the most recently released transformer
			// first.
			pool.addFirst(transformer);
		}		
	}
	
	private LinkedList<Transformer> getPool(String key) {
		synchronized (transformerPool) {
			LinkedList<Transformer> pool = transformerPool.get(key);
			if (pool == null) {
				pool = new LinkedList<Transformer>();
				transformerPool.put(key, pool);
			}
			return pool;
		}
	}

}
