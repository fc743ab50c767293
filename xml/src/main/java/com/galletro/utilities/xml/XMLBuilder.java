package com.galletro.utilities.xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * XMLBuilder helps building XML documents.
 * Its methods permit to open and close elements incrementally.
 * It provides also some features like namespace management, and can keep
 * track of the current open elements. It is also able to check the XML
 * syntax of element and attribute names.
 */
public class XMLBuilder {
	
	// XML name start characters and name characters
	private static final String RE_NameStartChar = ":|[A-Z]|_|[a-z]|[\\xC0-\\xD6]|[\\xD8-\\xF6]|[\\u00F8-\\u02FF]|[\\u0370-\\u037D]|[\\u037F-\\u1FFF]|[\\u200C-\\u200D]|[\\u2070-\\u218F]|[\\u2C00-\\u2FEF]|[\\u3001-\\uD7FF]|[\\uF900-\\uFDCF]|[\\uFDF0-\\uFFFD]";
	private static final String RE_NameChar = ":|[A-Z]|_|[a-z]|[\\xC0-\\xD6]|[\\xD8-\\xF6]|[\\u00F8-\\u02FF]|[\\u0370-\\u037D]|[\\u037F-\\u1FFF]|[\\u200C-\\u200D]|[\\u2070-\\u218F]|[\\u2C00-\\u2FEF]|[\\u3001-\\uD7FF]|[\\uF900-\\uFDCF]|[\\uFDF0-\\uFFFD]|-|\\.|[0-9]|\\xB7|[\\u0300-\\u036F]|[\\u203F-\\u2040]";
	// an XML name: one start character followed by any number of name characters
	private static final Pattern XMLNAME = Pattern.compile("(?:" + RE_NameStartChar + ")(?:" + RE_NameChar + ")*");
	
	/**
	 * Buffer where the XML result is built.
	 */
	private StringBuilder buffer;
	
	/**
	 * Indicates that the StartElement has just transpired, so the start Element
	 * tag in the buffer is not yet closed with a ">" char 
	 */
	private boolean startElementPending;
		
	/**
	 * Namespace definition associated with the current open element.
	 */
	private XMLBuilderElement currentElement;
	
	/**
	 * Keeps track of the Element currently opened with, so that the corresponding
	 * Element end tag can be added when necessary.
	 */
	private LinkedList<XMLBuilderElement> openElements = new LinkedList<XMLBuilderElement>();
	
	/**
	 * The buffer containing the XML is saved here at the end of the processing.
	 */
	private String result;
	
	/**
	 * If set, the XML builder will check that the Element and Attribute names
	 * put in the buffer are XML compliant.
	 */
	private boolean checkSyntax;
	
	/**
	 * The namespace used for elements opened by name only.
	 * The empty string is used if the namespace is not bound. The empty string is the default.
	 */
	private String defaultNamespace;
	
	/**
	 * The prefix associated with the default namespace (see defaultNamespace field).
	 * If set, (non-empty prefix), the default namespace will be bound to this prefix. 
	 */
	private String defaultPrefix;
	
	/**
	 * Creates a new XMLBuilder with an empty buffer.
	 * Syntax checking is disabled on this XMLBuilder by default.
	 */
	public XMLBuilder() {
		buffer = new StringBuilder();
		startElementPending = false;
		checkSyntax = false;
		defaultNamespace = "";
		defaultPrefix = "";
	}
	
	/**
	 * Creates a new child XMLBuilder which shares the buffer and the current
	 * element of the parent XMLBuilder.
	 * If this XMLBuilder buffer has already been closed, the behavior of this
	 * method is undefined.
	 * 
	 * Syntax checking is disabled on the newly created child XMLBuilder.
	 *  
	 * @param parent the parent XMLBuilder
	 */
	private XMLBuilder(XMLBuilder parent) {
		this.buffer = parent.buffer;
		this.currentElement = parent.currentElement;
		startElementPending = false;
		checkSyntax = false;
		defaultNamespace = "";
		defaultPrefix = "";
	}
	
	/**
	 * Opens a new Element in the XML document.
	 * This element becomes the current open element.
	 * The namespace, prefix and local name are taken from the given QName.
	 *  
	 * @param element
	 * @return XMLBuilder
	 * @throws Exception if the name is not XML well-formed and the checkSyntax flag is set
	 */
	public XMLBuilder push(QName element) throws Exception {
		return push(element.getNamespaceURI(), element.getPrefix(), element.getLocalPart());
	}
	
	/**
	 * Opens a new Element in XML document.
	 * This element becomes the current open element.
	 * The element is put in the default namespace with the default prefix.
	 * 
	 * @param element
	 * @return XMLBuilder
	 * @throws Exception if the name is not XML well-formed and the checkSyntax flag is set
	 */
	public XMLBuilder push(String element) throws Exception {
		return push(defaultNamespace, defaultPrefix, element);
	}
	
	/**
	 * Opens a new Element in the XML document.
	 * This element becomes the current open element.
	 * The element is put in the given namespace without a preferred prefix.
	 * 
	 * @param namespace
	 * @param element
	 * @return XMLBuilder
	 * @throws Exception if the name is not XML well-formed and the checkSyntax flag is set
	 */
	public XMLBuilder push(String namespace, String element) throws Exception {
		return push(namespace, "", element);
	}
	
	/**
	 * Opens a new Element in the XML document.
	 * This element becomes the current open element.
	 * This element namespace is bound to the given namespace, using the given
	 * preferred prefix, if not already bound.
	 * 
	 * @param namespace
	 * @param preferredPrefix
	 * @param element
	 * @return XMLBuilder
	 * @throws Exception if the name is not XML well-formed and the checkSyntax flag is set
	 */
	public XMLBuilder push(String namespace, String preferredPrefix, String element) throws Exception {
		// A previous push may have left its start tag open. It is closed with ">" here so the new
		// tag becomes a child instead of being written inside the parent's tag.
		if (startElementPending) {
			buffer.append(">");
		}

		// The new element is linked to the current one as its parent. Its qualified name and the
		// bindings it must declare therefore depend on what is already bound above it.
		XMLBuilderElement newElement = new XMLBuilderElement(currentElement, namespace, preferredPrefix, element );
		String elementName = newElement.getQualifiedElementName();
		
		// The check runs on the qualified name, which the pattern accepts because it admits ':'.
		// If the check fails, nothing has been written or pushed yet.
		if ( checkSyntax ) {
			checkXMLName(elementName);
		}
		
		openElements.addLast(newElement);
		currentElement =  newElement;
		// The tag stays open from here, so attribute() and namespace() can still add to it until
		// content, a child or pop() closes it.
		startElementPending = true;
		buffer.append("<").append(elementName);
		
		// Add the namespace bindings for this Element.
		Map<String,String> namespaces = newElement.getNamespaces();
		// Each new binding is written as xmlns or xmlns:prefix. An empty prefix declares the
		// default namespace.
		if (namespaces != null) {
			for (Map.Entry<String,String> entry : namespaces.entrySet()) {
				String ns = entry.getKey();				
				String prefix = entry.getValue();
				buffer.append(" xmlns");
				if (!"" .equals(prefix)) {
					buffer.append(":").append(prefix);
				}
				buffer.append("=\"");
				encode(buffer, ns);
				buffer.append("\"");
			}
		}		

		return this;	
	}

	/**
	 * Closes the current element.
	 * Parent element becomes the current open element.
	 * 
	 * @return XMLBuilder
	 */
	public XMLBuilder pop() {
		// LinkedList throws NoSuchElementException when nothing is open. In a child builder this
		// list holds only the elements that child pushed.
		XMLBuilderElement element = openElements.removeLast();
		currentElement = element.getParent();
		
		// An element that got no content since push is written as an empty tag, e.g. <a/> instead
		// of <a></a>.
		if (startElementPending) {
			startElementPending = false;
			buffer.append("/>");
		} else {
			buffer.append("</")
			.append(element.getQualifiedElementName())
			.append(">");
		}
		
		return this;	
	}
	
	/**
	 * Closes all opened elements to date.
	 * 
	 * @return XMLBuilder
	 */
	public XMLBuilder popAll() {
		// close() sets the list to null, so this must tolerate it.
		if (openElements == null) {
			return this;
		}
		while (!openElements.isEmpty()) {
			pop();
		}
		
		return this;	
	}

	/**
	 * Appends an encoded text node to the current element.
	 * <br>Note : the caller must first ensure that no sub-elements are in the process of being created,
	 * at the time this method is called.
	 * @param text
	 * @return XMLBuilder
	 */
	public XMLBuilder text(String text) {
		// Content ends the pending start tag. A null text writes nothing but still closes the tag.
		if ( startElementPending ) {
			startElementPending = false;
			buffer.append(">");
		}
		encode(buffer, text);
		return this;
	}

	/**
	 * Appends a well-formed XML stream to the current element.
	 * <br>Note : the caller must first ensure that no sub-elements are in the process of being created,
	 * at the time this method is called.
	 * @param xml
	 * @return XMLBuilder
	 */
	public XMLBuilder xml(String xml) {
		if ( startElementPending ) {
			startElementPending = false;
			buffer.append(">");
		}
		// The string is appended as is, with no encoding or checking.
		buffer.append(xml);
		return this;
	}

	/**
	 * Adds a namespace declaration to the current element.
	 * 
	 * @param namespace
	 * @param preferredPrefix
	 * @return XMLBuilder
	 * @throws Exception 
	 */
	public XMLBuilder namespace(String namespace, String preferredPrefix) throws Exception {

		if ( checkSyntax ) {
			// Only the colon is tested here. The full "xmlns:prefix" name is checked again in
			// attribute().
			if (preferredPrefix.indexOf(':') != -1) {
				throw new Exception("Invalid prefix: " + preferredPrefix);
			}
		}

		// An empty prefix gives "xmlns:", which attribute() passes to addNamespace as the empty
		// prefix.
		return attribute("xmlns:" + preferredPrefix, namespace);
	}

	/**
	 * Creates a new Attribute for the current Element.
	 * 
	 * @param name
	 * @param value
	 * @return XMLBuilder
	 * @throws Exception
	 */
	public XMLBuilder attribute(String name, String value) throws Exception {

		// Attributes can only be added while the start tag is still open, that is, right after
		// push() or another attribute().
		if (!startElementPending) {
			throw new Exception("No element open. Attr=" + name + ", value=" + value);
		}
		
		// The written name follows the prefix that addNamespace returns. A name such as "xmlnsx"
		// matches neither branch and is written unchanged.
		if (name.startsWith("xmlns")) {
			String prefix = null;
			if (name.equals("xmlns")) {
				// default namespace declaration
				prefix = currentElement.addNamespace(value, "");
			} else if (name.startsWith("xmlns:")) {
				// Drops the six characters of "xmlns:", e.g. "xmlns:p" gives "p".
				prefix = name.substring(6);
				prefix = currentElement.addNamespace(value, prefix);
			}
			if (prefix != null) {
				if (prefix.equals("")) {
					name = "xmlns";
				} else {
					name = "xmlns:" + prefix;
				}
			}
		}
		
		// The check runs after the rewrite, so it sees the name that is actually written.
		if ( checkSyntax ) {
			checkXMLName(name);
		}
			
		buffer.append(" ").append(name).append("=\"");
		encode(buffer, value);
		buffer.append("\"");
		return this;
	}
	
	/**
	 * Creates a new XMLBuilder which inherits the same buffer and element namespace
	 * as this XMLBuilder.
	 * 
	 * @return the new child XMLBuilder or null if buffer is closed.
	 */
	public XMLBuilder createChild() {
		if (buffer == null) {
			return null;
		}
		// The child starts with its flag false, so this builder's pending tag must be closed here.
		// Otherwise the child's content would land inside the tag.
		if (startElementPending) {
			startElementPending = false;
			buffer.append(">");
		}
		// The child writes to the same buffer but keeps its own open-element list, with an empty
		// default namespace and prefix.
		return new XMLBuilder(this);
	}


	/**
	 * Closes this XMLBuilder.
	 * This as the effect of popping all the remaining open elements and freeing the buffer.
	 */
	public void close() {
		// Only the first call has an effect. The text is kept in result for toString() after the
		// buffer is released.
		if (buffer != null) {
			popAll();
			result = buffer.toString();
			buffer = null;
			openElements = null;
		}
		
	}
	
	/**
	 * If set, the builder will throw exceptions if the XML being built
	 * contains names that are not XML compliant. 
	 * 
	 * @param checkSyntax whether to check for XML name compliance (default=false)
	 */
	public void setCheckSyntax(boolean checkSyntax) {
		this.checkSyntax = checkSyntax;
	}
	
	/**
	 * returns wether the XMLBuilder checks the syntax of Element and Attribute names.
	 */
	public boolean isCheckSyntax() {
		return checkSyntax;
	}
	
	/**
	 * Use given namespace as default parent namespace and bind it to the default prefix.
	 * 
	 * @param defaultNamespace
	 */
	public void setDefaultNamespace(String defaultNamespace) {
		this.defaultNamespace = defaultNamespace;
	}
	
	/**
	 * The given prefix will be associated to the default namespace when bound. Otherwise,
	 * the default namespace will be bound without prefix.
	 *  
	 * @param defaultPrefix
	 */
	public void setDefaultPrefix(String defaultPrefix) {
		this.defaultPrefix = defaultPrefix;
	}
	
	/**
	 * Returns the UTF-8 bytes of the XML with the xml prologue added.
	 * 
	 * @return UTF-8 bytes of the XML with the xml prologue added
	 */
	public byte[] getBytes() {
		try {
			// Every Java platform must support UTF-8, so the catch is not expected to run.
			return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + toString()).getBytes("UTF-8");
		} catch (UnsupportedEncodingException exc) {
			throw new RuntimeException(exc);
		}
	}

	/**
	 * Returns the resulting XML String.
	 * If XMLBuilder has not been closed yet, only the buffer contents is
	 * available. It may contained unclosed elements.
	 */
	@Override
	public String toString() {
		if (buffer != null) {
			return buffer.toString();
		}
		return result;
	}
	
	/**
	 * Returns the resulting XML String with the given transformer.
	 * If XMLBuilder has not been closed yet, only the buffer contents is
	 * available. It may contained unclosed elements.
	 * 
	 * @param transformer transformer
	 * @return the resulting XML String
	 * @throws Exception in case a transformation error occurs
	 */
	public String toString(Transformer transformer) throws Exception {
		if (transformer == null) {
			return toString();
		}
		StringWriter outString = new StringWriter();
		// Before close() the text may contain unclosed elements, which the transformer's parser
		// would reject.
		transformer.transform(new StreamSource(new StringReader(toString())), new StreamResult(outString));
		return outString.toString();
	}
	
	/**
	 * Check if the given name is XML compliant.
	 * 
	 * @param name
	 * @throws Exception if the name is not XML compliant
	 */
	private void checkXMLName(String name) throws Exception {
		Matcher matcher = XMLNAME.matcher(name);
		if (!matcher.matches()) {
			throw new Exception("Invalid XML name: " + name);
		}
	}
	
	/**
	 * This method replaces the reserved characters (<, >, &, ', ") by predefined character entities.
	 * 
	 * @param buff buffer to write the encoded chars into
	 * @param str string to encode
	 */
	private void encode(StringBuilder buff, String str) {
		if (str == null) {
			return;
		}
		// With delimiters returned as tokens, each reserved character arrives on its own, e.g.
		// "a<&b" gives "a", "<", "&", "b", written as "a&lt;&amp;b". An empty string yields no
		// tokens.
		StringTokenizer tokenizer = new StringTokenizer(str, "<>&\"\'", true);

		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if ("<".equals(token)) {
				buff.append("&lt;");
			} else if (">".equals(token)) {
				buff.append("&gt;");
			} else if ("\"".equals(token)) {
				buff.append("&quot;");
			} else if ("&".equals(token)) {
				buff.append("&amp;");
			} else if ("\'".equals(token)) {
				buff.append("&apos;");
			} else {
				buff.append(token);
			}
		}
	}


}
