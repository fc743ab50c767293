package com.galletro.utilities.xml;

import javax.xml.transform.Transformer;

/**
 * Interface which can be used to build a new Transformer for a pool.
 */
public interface TransformerBuilder {
	/**
	 * Create a new Transformer based on the given key.
	 * 
	 * @param key key
	 * @return a new Transformer
	 * @throws Exception in case an error occurs while building the Transformer
	 */
	Transformer createTransformer(String key) throws Exception;
}
