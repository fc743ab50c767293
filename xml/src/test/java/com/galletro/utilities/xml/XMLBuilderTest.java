/*
 * Checks the XML utilities by their output: an XMLBuilder is driven through push, attribute, text,
 * xml and pop calls, and its serialized string is compared with exact expected markup. The parser
 * and transformer pools are checked to hand back the instance that was released, and a keyed pool
 * is checked to build one transformer per key.
 */
package com.galletro.utilities.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.SAXParser;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class XMLBuilderTest {

	@Test
	public void buildsWithNamespacesEscapingAndChildBuilders() throws Exception {
		XMLBuilder builder = new XMLBuilder();
		// The attribute value holds both quote kinds and an ampersand, so the expected output
		// escapes each of them as an entity.
		builder.push("urn:orders", "o", "order").attribute("note", "a \"b\" & 'c'");
		builder.push("urn:orders", "x", "item").text("1 < 2 > 0").pop();
		// Prefix o is bound to a different URI here, so the expected output redeclares xmlns:o on
		// this element only.
		builder.push("urn:other", "o", "extra").pop();
		// The child builder writes into the same output, and its unqualified element is expected
		// to reset the default namespace with xmlns="", while xml() inserts its markup unescaped.
		XMLBuilder child = builder.createChild();
		child.push("plain").xml("<raw/>").pop();
		builder.close();

		assertEquals("<o:order xmlns:o=\"urn:orders\" note=\"a &quot;b&quot; &amp; &apos;c&apos;\">"
				+ "<o:item>1 &lt; 2 &gt; 0</o:item>"
				+ "<o:extra xmlns:o=\"urn:other\"/>"
				+ "<plain xmlns=\"\"><raw/></plain>"
				+ "</o:order>", builder.toString());
		// getBytes is expected to prepend an XML declaration naming UTF-8, which toString leaves
		// out.
		assertTrue(new String(builder.getBytes(), "UTF-8")
				.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><o:order"));

		// a prefix that the element's name inherits is not rebound on the element
		XMLBuilder inherited = new XMLBuilder();
		// The builder is expected to invent the next free prefix, a1, for urn:b.
		inherited.push("urn:a", "a", "root").push("urn:a", "a", "child").namespace("urn:b", "a").popAll();
		assertEquals("<a:root xmlns:a=\"urn:a\"><a:child xmlns:a1=\"urn:b\"/></a:root>", inherited.toString());

		Transformer identity = TransformerFactory.newInstance().newTransformer();
		identity.setOutputProperty("omit-xml-declaration", "yes");
		// Re-serializing through an identity transformer leaves the apostrophes literal, while the
		// quotes and the ampersand stay escaped, so only the start of the output is compared.
		assertTrue(builder.toString(identity).startsWith("<o:order xmlns:o=\"urn:orders\" note=\"a &quot;b&quot; &amp; 'c'\">"));
	}

	@Test
	public void defaultNamespaceAndSyntaxCheck() throws Exception {
		XMLBuilder builder = new XMLBuilder();
		// The default namespace is declared once on the root, and leaf inherits it without its own
		// xmlns.
		builder.setDefaultNamespace("urn:d");
		builder.push("root").push("leaf").popAll();
		assertEquals("<root xmlns=\"urn:d\"><leaf/></root>", builder.toString());

		XMLBuilder checked = new XMLBuilder();
		// With syntax checking on, a name that starts with a digit is refused with exactly this
		// message.
		checked.setCheckSyntax(true);
		checked.push("ok");
		try {
			checked.attribute("1bad", "v");
			fail("an invalid name must be refused");
		} catch (Exception exc) {
			assertEquals("Invalid XML name: 1bad", exc.getMessage());
		}
		// After pop closes the only element, there is no start tag left for an attribute to join.
		checked.pop();
		try {
			checked.attribute("late", "v");
			fail("an attribute needs an open start tag");
		} catch (Exception exc) {
			assertTrue(exc.getMessage().startsWith("No element open"));
		}
	}

	@Test
	public void poolsHandBackWhatWasReleased() throws Exception {
		DocumentBuilder documentBuilder = DOMParserPool.get();
		DOMParserPool.release(documentBuilder);
		// The next get after a release is expected to return the very instance that was released.
		assertSame(documentBuilder, DOMParserPool.get());
		assertEquals("a", documentBuilder.parse(new org.xml.sax.InputSource(new StringReader("<a/>")))
				.getDocumentElement().getNodeName());

		SAXParser parser = SAXParserPool.get();
		SAXParserPool.release(parser);
		assertSame(parser, SAXParserPool.get());

		// include directives are left as they stand, not followed
		File included = File.createTempFile("included", ".xml");
		included.deleteOnExit();
		Files.write(included.toPath(), "<included/>".getBytes("UTF-8"));
		String including = "<a xmlns:xi='http://www.w3.org/2001/XInclude'><xi:include href='" + included.toURI() + "'/></a>";
		// The DOM parser keeps xi:include as a child element instead of replacing it with the
		// included content.
		assertEquals("xi:include", documentBuilder.parse(new InputSource(new StringReader(including)))
				.getDocumentElement().getFirstChild().getNodeName());
		final StringBuilder names = new StringBuilder();
		parser.parse(new InputSource(new StringReader(including)), new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				names.append(localName).append(' ');
			}
		});
		// Local names are filled in, so the pooled SAX parser reports namespace-aware names.
		assertEquals("a include ", names.toString());

		// A one-slot array lets the lambda count builds, because a captured local must be
		// effectively final.
		final int[] built = { 0 };
		TransformerBuilder transformerBuilder = key -> {
			built[0]++;
			return TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(
					"<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
					+ "<xsl:template match='/'><" + key + "/></xsl:template></xsl:stylesheet>")));
		};
		TransformerPool pool = new TransformerPool();
		Transformer first = pool.get("k1", transformerBuilder);
		pool.release(first);
		assertSame(first, pool.get("k1", transformerBuilder));
		// Key k1 is built once and reused after its release, and k2 builds once more, giving two
		// builds in total.
		assertNotSame(first, pool.get("k2", transformerBuilder));
		assertEquals(2, built[0]);
		// A null key is expected to yield null rather than a transformer.
		assertEquals(null, pool.get(null, transformerBuilder));
	}
}
