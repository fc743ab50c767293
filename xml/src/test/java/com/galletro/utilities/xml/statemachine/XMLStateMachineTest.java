/*
 * Drives a small order-reading state machine with SAX events from parsed XML and checks that it
 * both accepts and refuses documents. OrderMachine wires its states with on(event, guard, action,
 * target) transitions. SAXEventGenerator feeds each parse event to the machine with an Order as
 * the user environment, and actions write into that Order. Refusals come out as SAXException, and
 * the tests match their messages.
 */
package com.galletro.utilities.xml.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galletro.utilities.statemachine.State;
import com.galletro.utilities.statemachine.UserEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.xml.sax.SAXException;

public class XMLStateMachineTest {

	static class Order implements UserEnvironment {
		/**
		 * Holds the text of each item, in the order the actions run.
		 */
		final List<String> items = new ArrayList<String>();
	}

	/** Accepts an order with an id attribute holding items with text. */
	static class OrderMachine extends XMLStateMachine<Order> {
		final State<Order> start = new State<Order>("start");
		final State<Order> inOrder = new State<Order>("inOrder");
		final State<Order> inItem = new State<Order>("inItem");
		final State<Order> done = new State<Order>("done");

		OrderMachine() {
			// The attribute("id") guard lets the order start tag through only when it carries an
			// id, and the third test shows a missing id ends in no transition.
			start.on(new EventStartElement("order"), attribute("id"), null, inOrder);
			inOrder.on(new EventStartElement("item"), null, null, inItem)
				.on(new EventEndElement(), null, null, done);
			// Text inside an item keeps the machine in inItem and appends that text to the Order.
			inItem.on(new EventText(), null, (order, event) -> order.items.add(((EventText) event).getText()), inItem)
				.on(new EventEndElement("item"), null, null, inOrder);
		}

		@Override
		public State<Order> getInitialState() {
			return start;
		}

		@Override
		public boolean isFinalState(State<Order> state) {
			return state == done;
		}
	}

	private static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	@Test
	public void acceptsADocumentAndCollectsTextThroughAnAction() throws Exception {
		Order order = new Order();
		new SAXEventGenerator<Order>(new OrderMachine(), order)
			.parse(xml("<order id='7'>\n  <item>apple</item>\n  <item>pear</item>\n</order>"));
		assertEquals(2, order.items.size());
		// The second collected item is pear, so the actions run in document order.
		assertEquals("pear", order.items.get(1));
	}

	@Test
	public void parsesThroughATransformer() throws Exception {
		// The stylesheet maps basket to an order whose id comes from ref and each fruit to an
		// item, and the machine sees only this transformed output.
		Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(
				"<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:template match='/basket'><order id='{@ref}'>"
				+ "<xsl:for-each select='fruit'><item><xsl:value-of select='.'/></item></xsl:for-each>"
				+ "</order></xsl:template></xsl:stylesheet>")));
		Order order = new Order();
		new SAXEventGenerator<Order>(new OrderMachine(), order)
			.parse(transformer, xml("<basket ref='3'><fruit>fig</fruit></basket>"));
		assertEquals("fig", order.items.get(0));
	}

	@Test
	public void refusesAGuardThatFailsAnEventWithNoTransitionAndAnUnfinishedDocument() throws Exception {
		try {
			// Without an id the guard fails, so the message names state start and the event
			// <order>.
			new SAXEventGenerator<Order>(new OrderMachine(), new Order()).parse(xml("<order><item>x</item></order>"));
			fail("the id guard must refuse the order");
		} catch (SAXException exc) {
			assertTrue(exc.getMessage().contains("No transition from state start for event <order>"));
		}
		try {
			// The nested empty item reaches inItem as a start tag it has no transition for.
			new SAXEventGenerator<Order>(new OrderMachine(), new Order()).parse(xml("<order id='1'><item>y"
					+ "<item/></item></order>"));
			fail("a nested item has no transition");
		} catch (SAXException exc) {
			assertTrue(exc.getMessage().contains("state inItem"));
		}
		try {
			// Only inItem counts as final here, but the document ends in done, so the
			// end-of-document check refuses it and names that state.
			OrderMachine strict = new OrderMachine() {
				@Override
				public boolean isFinalState(State<Order> state) {
					return state == inItem;
				}
			};
			new SAXEventGenerator<Order>(strict, new Order()).parse(xml("<order id='1'><item>z</item></order>"));
			fail("a document that ends outside a final state must be refused");
		} catch (SAXException exc) {
			assertEquals("Machine terminates in an illegal state: done", exc.getMessage());
		}
	}
}
