package com.galletro.utilities.xml;

import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;

/**
 * A pool of DocumentBuilder objects so that we don't need to create a new one for each parse.
 * The builders are non-validating.
 */
public class DOMParserPool {
	
	// Use a pool of parsers, not just one.  Each transaction operates
	// within it's own client context, so multiple transactions may
	// be processing at the same time.
	private final static Logger logger = Logger.getLogger(DOMParserPool.class);
	
	private static LinkedList<DocumentBuilder> documentBuilderPool = new LinkedList<DocumentBuilder>();
	
	public static DocumentBuilder get() throws ParserConfigurationException {
		// Creation happens outside the lock, so concurrent callers on an empty pool each build
		// one.
		synchronized (documentBuilderPool) {
			// Do we have a parser in the pool?
			if (!documentBuilderPool.isEmpty()) {
				return documentBuilderPool.removeFirst();
			}
		}
	
		// Don't have one yet.  Need to create it.
	
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		
		// Separate tries, so one property the factory rejects does not stop the others.
		try {
			documentBuilderFactory.setNamespaceAware(true); //@cs:ignore
		} catch (Exception exc) {
			logger.warn("DocumentBuilderFactory does not support NamespaceAware property");
		}
		
		try
		{
			documentBuilderFactory.setXIncludeAware(false); //@cs:ignore
		}
		catch (Exception exc)
		{
			logger.info("DocumentBuilderFactory does not support XIncludeAware property");
		}
		try {		
			documentBuilderFactory.setValidating(false); //@cs:ignore
		} catch (Exception exc) {
			logger.warn("DocumentBuilderFactory does not support Validating property");
		}
		// Do not resolve external entities in parsed documents.
		try {
			// Both features share a try: if the first is rejected the second is not attempted, and
			// the builder is still created.
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception exc) {
			logger.warn("DocumentBuilderFactory does not support disabling external entities");
		}
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();		
		return documentBuilder;			
	}
	
	/**
	 * Release the builder, providing for it to be used again.
	 * 
	 * @param documentBuilder builder to release
	 */
	public static void release(DocumentBuilder documentBuilder) {
		synchronized (documentBuilderPool) {		
			// Callers must not use a builder after releasing it, since another thread may take it.
			documentBuilderPool.addLast(documentBuilder);
		}		
	}

}
