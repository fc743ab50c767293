/*
 * Describes a plain Counter object through the DynamicMBean fluent language (attributes with
 * getter and setter names, operations with typed parameters, one notification type), registers it
 * on the platform MBean server, and drives it only through the server. Together the calls check
 * attribute reads and writes, operation lookup by name and parameter class names, the refusal of
 * an unknown signature, notification delivery, and the rejection at declaration time of an
 * attribute whose getter does not exist.
 */
package com.galletro.utilities.jmx.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.ObjectName;

import org.junit.Test;

public class DynamicMBeanTest {

	public static class Counter {
		private int value;
		private String label = "start";

		public int getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public int add(int amount, String reason) {
			value += amount;
			label = reason;
			return value;
		}

		public void reset() {
			value = 0;
		}
	}

	@Test
	public void describesRegistersAndServesThroughTheServer() throws Exception {
		Counter counter = new Counter();
		com.galletro.utilities.jmx.dynamic.language.MBean mbean = DynamicMBean.mbean("A counter");
		// The notification is declared before the resource and returns the Notifications object
		// later used to send events.
		Notifications notifications = mbean.notification("counter.changed", "Counter changes");
		// Each parameter call attaches to the operation declared just before it. A null setter
		// name leaves Value read-only.
		mbean.resource(counter)
			.attribute("Value", int.class, "getValue", null, "Current value")
			.attribute("Label", String.class, "getLabel", "setLabel", "Last reason")
			.operation("Add", "add", "Adds an amount", Impact.ACTION_INFO)
				.parameter("amount", int.class, "Amount")
				.parameter("reason", String.class, "Reason")
			.operation("Reset", "reset", "Resets the value", Impact.ACTION);

		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		ObjectName name = new ObjectName("test:type=Counter");
		mbean.register(server, name);
		try {
			MBeanInfo info = server.getMBeanInfo(name);
			// The MBean reports the resource's class name, not the MBean class.
			assertEquals(Counter.class.getName(), info.getClassName());
			assertEquals(2, info.getAttributes().length);
			assertEquals(2, info.getOperations().length);
			assertEquals("counter.changed", info.getNotifications()[0].getNotifTypes()[0]);

			// The signature must list the declared parameter class names, with "int" for the
			// primitive, for the invoke to find Add.
			assertEquals(5, server.invoke(name, "Add", new Object[] { 5, "five" },
					new String[] { "int", String.class.getName() }));
			assertEquals(5, server.getAttribute(name, "Value"));
			assertEquals("five", server.getAttribute(name, "Label"));

			server.setAttribute(name, new Attribute("Label", "manual"));
			assertEquals("manual", counter.getLabel());
			AttributeList set = server.setAttributes(name, new AttributeList(
					java.util.Arrays.asList(new Attribute("Label", "both"), new Attribute("Value", 9))));
			// Only Label is set: Value has no setter, so setAttributes leaves it out of the
			// returned list instead of failing.
			assertEquals(1, set.size());
			assertEquals("both", counter.getLabel());
			// The unknown name "Missing" is skipped, so two of the three requested attributes come
			// back.
			assertEquals(2, server.getAttributes(name, new String[] { "Value", "Label", "Missing" }).size());

			server.invoke(name, "Reset", null, null);
			assertEquals(0, counter.getValue());

			try {
				// A one-parameter signature does not match Add(int, String). The error, wrapped in
				// an MBeanException, names the signature as Signature.toString writes it.
				server.invoke(name, "Add", new Object[] { 1 }, new String[] { "int" });
				fail("an operation with another signature must be refused");
			} catch (MBeanException exc) {
				assertTrue(exc.getTargetException().getMessage().contains("Operation does not exist: Add(int)"));
			}

			final List<Notification> received = new ArrayList<Notification>();
			server.addNotificationListener(name, (notification, handback) -> received.add(notification), null, null);
			// The delivered notification carries the declared type, the ObjectName as its source,
			// and 42 as its user data.
			notifications.sendNotification("changed", 42);
			assertEquals(1, received.size());
			assertEquals("counter.changed", received.get(0).getType());
			assertEquals(name, received.get(0).getSource());
			assertEquals(42, received.get(0).getUserData());
		} finally {
			server.unregisterMBean(name);
		}
	}

	@Test
	public void anAttributeWithAMissingMethodIsRefusedWhenDeclared() throws Exception {
		try {
			// The missing getter is caught when the attribute is declared, as an MBeanException
			// wrapping NoSuchMethodException.
			DynamicMBean.mbean("bad").resource(new Counter())
				.attribute("Nope", int.class, "getNope", null, "no such getter");
			fail("a missing getter must be refused");
		} catch (MBeanException exc) {
			assertTrue(exc.getTargetException() instanceof NoSuchMethodException);
		}
	}
}
