package com.galletro.utilities.xml;

import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * A pool of SAXParser objects so that we don't need to create a new one for each parse.
 */
public class SAXParserPool {
	
	// Use a pool of parsers, not just one.  Each transaction operates
	// within it's own client context, so multiple transactions may
	// be processing at the same time.
	private static LinkedList<SAXParser> parserPool = new LinkedList<SAXParser>();
	
	/**
	 * Get a parser.  If one is available in the pool, it
	 * will be returned.  If not, a new one will be created.
	 */
	public static SAXParser get() throws ParserConfigurationException, SAXException {
		
		// As in DOMParserPool, only the pool is locked, and a miss builds a parser outside the
		// lock.
		synchronized (parserPool) {
			// Do we have a parser in the pool?
			if (!parserPool.isEmpty()) {
				return parserPool.removeFirst();	
			}
		}
	
		// Don't have one yet.  Need to create it.
	
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(true); //@cs:ignore
		
		parserFactory.setXIncludeAware(false); //@cs:ignore
		
		parserFactory.setValidating(false); //@cs:ignore
		
		// Do not resolve external entities in parsed documents.
		try {
			// Only these features are guarded; if either is rejected the failure is silent and the
			// parser is still built.
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception exc) {
			// the parser implementation does not support these features
		}
		
		SAXParser parser = parserFactory.newSAXParser();
		
		return parser;
	}
	
	/**
	 * Release the parser, providing for it to be used again.
	 * 
	 * @param parser parser to release
	 */
	public static void release(SAXParser parser) {
		
		synchronized (parserPool) {		
			// The caller must not use a parser after releasing it.
			parserPool.addLast(parser);
		}		
	}
}
