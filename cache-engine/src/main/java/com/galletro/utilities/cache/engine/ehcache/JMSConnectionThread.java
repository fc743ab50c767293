package com.galletro.utilities.cache.engine.ehcache;

import com.galletro.utilities.cache.engine.KarstData;
import com.galletro.utilities.jmx.dynamic.ManagementContributor;
import com.galletro.utilities.jmx.dynamic.Notifications;
import com.galletro.utilities.jmx.dynamic.language.MBean;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.management.MBeanException;

import org.apache.log4j.Logger;

/**
 * Thread that provides access to JMS resources (message producer and session for the
 * message producer) used to transmit messages from this JVM to other JVMs.
 * 
 * <b>Usage:</b> Use methods {@link #getProducerSession()} and {@link #getMessageProducer()}
 * to retrieve JMS resources, use method {@link #refreshJMS()} in the case of exception
 * encountered during using JMS resources - implementation of the method reconnects JMS resources.
 */
public class JMSConnectionThread extends Thread implements ManagementContributor {
	private static final Logger logger=Logger.getLogger(JMSConnectionThread.class);
	
	private final Object semaphore = new Object();

	private final ConnectionFactory connectionFactory;
	private final String jmsUser;
	private final String jmsPassword;
	private final MessageListener messageListener;
	private final String replicationDestinationName;
	
	private Connection connection;
	private Destination replicationDestination;
	// volatile: cache threads read these through the getters while this thread renews them
	private volatile Session producerSession;
	private Session consumerSession;
	private volatile MessageProducer messageProducer;
	private MessageConsumer messageConsumer;
	
	private Notifications notifications;
	
	/**
	 * Set by refreshJMS and taken by the main loop, under the semaphore.
	 */
	private boolean refreshRequested;
	
	/**
	 * 
	 * @param connectionFactory JMS connection factory
	 * @param jmsUser user name to connect to JMS broker, can be null
	 * @param jmsPassword password to connect to JMS broker
	 * @param replicationDestinationName destination (topic) to replicate changes
	 * @param messageListener Message listener that process messages received from other
	 * 			peers in the cluster.
	 */
	public JMSConnectionThread(ConnectionFactory connectionFactory, 
			String jmsUser, String jmsPassword, String replicationDestinationName, 
			MessageListener messageListener) {
		// The thread name includes the destination, so each replicated topic gets its own
		// distinguishable thread.
		super("EHCache.JMSConnectionThread."+replicationDestinationName);
		
		this.connectionFactory=connectionFactory;
		this.jmsUser=jmsUser;
		this.jmsPassword=jmsPassword;
		this.messageListener=messageListener;
		this.replicationDestinationName=replicationDestinationName;
		
		this.connection=null;
		
		// Registers this instance as shared data before the thread is started, so other components
		// can call refreshJMS on it.
		KarstData.set(EHCacheAdapter.PARAM_JMS_CONNECTION_THREAD, this);
	}

	public void run() {
		// The loop alternates connect and wait; after any cleanup the connection is null, so the
		// next pass reconnects.
		while(!isInterrupted()) {
			try {
				if(connection==null)
					connect();

				if(connection!=null)
					waitForEvents();
			} catch(InterruptedException exception) {
				// Restores the interrupt flag cleared by wait, so the loop condition sees it and
				// the thread ends.
				interrupt();
			} 
		}
	}

	/**
	 * "Signals" the main loop to rebuild JMS connection
	 */
	public void refreshJMS() {
		synchronized(semaphore) {
			// Wakes either the indefinite wait in waitForEvents or the 30 second retry delay in
			// connect; with no waiter, the request is kept for the next waitForEvents.
			refreshRequested = true;
			semaphore.notify();
		}
	}
	
	/**
	 * Retreive session used for sending messages for other peers. Can be null.
	 */
	public Session getProducerSession() {
		return producerSession;
	}
	
	/**
	 * Retreives message producer used for sending messages to other peers. Can be null.
	 */
	public MessageProducer getMessageProducer() {
		return messageProducer;
	}

	/**
	 * Adds JMX management operations for this object
	 */
	public void addManagement(MBean mbean) throws MBeanException {
		notifications=mbean.notification("cache.jms", "Notifications about JMS connection");
	}
	
	//
	// private support methods
	//
	
	private void connect() throws InterruptedException {
		try {
			initJMS();
		} catch (JMSException exc) {
			// Closes whatever was partly created, so no half-initialised connection survives and
			// the next pass starts from null.
			cleanupJMS();
			
			if(notifications!=null)
				notifications.sendNotification("Cannot initialize JMS resources: "+exc);
			
			logger.error("Cannot initialize JMS resources. Waiting 30 seconds and then retry" +
					" (topic="+replicationDestinationName+")", exc);
			
			// wait 30 seconds and then again retry
			synchronized(semaphore) {
				// Timed wait rather than sleep, so refreshJMS can cut the retry delay short.
				semaphore.wait(30000);
				// the reconnect that follows serves any refresh asked meanwhile
				refreshRequested = false;
			}
		}
	}

	private void waitForEvents() throws InterruptedException {
		//wait for refresh request
		synchronized(semaphore) {
			try {
				// Returns on refreshJMS, asked before or during the wait, or on interrupt; every case
				// tears the connection down in finally.
				while(!refreshRequested)
					semaphore.wait();					
			} finally {
				refreshRequested = false;
				cleanupJMS();
			}
		}
	}
	
	/**
	 * Initialise jms component (connection)
	 */
	private void initJMS() throws JMSException {
		logger.debug("Connecting JMS resources. Destination="+replicationDestinationName);

		if (jmsUser == null) {
			connection = connectionFactory.createConnection();
		} else {
			connection = connectionFactory.createConnection(jmsUser, jmsPassword);
		}
		
		// Sessions are not shared between producer and consumer; each gets its own non-transacted
		// session.
		producerSession=connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		
		connection.setExceptionListener(new ExceptionListener() {
			public void onException(JMSException exc) {
				if(notifications!=null)
					notifications.sendNotification("Exception on replication Connection: "+exc);

				logger.error("Exception on replication Connection", exc);				
				// Called on a JMS provider thread; it only signals, and the rebuild happens on
				// this thread.
				refreshJMS();
			}
		});
		
		replicationDestination = producerSession.createTopic(replicationDestinationName);
		messageProducer = producerSession.createProducer(replicationDestination);

		logger.debug("Listening for message on "+replicationDestination);
		
		// consumer ignores messages published over this connection (noLocal)
        consumerSession = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// The third argument is noLocal: true, with no message selector.
		messageConsumer = consumerSession.createConsumer(replicationDestination, null, true);
		
		messageConsumer.setMessageListener(messageListener);
		
		// Started only after the listener is set, so delivery begins once everything is wired.
		connection.start();
		
		logger.info("Replicating JMS connection successfully initialized (topic="+replicationDestinationName+")");
	}

	/**
	 * Cleanup JMS session and message producer
	 */
	private void cleanupJMS() {
		logger.debug("Cleaning up JMS resources. Destination="+replicationDestinationName);
		if (connection != null) {
			try {
				connection.close();
			} catch (JMSException exc) {
				if(notifications!=null)
					notifications.sendNotification("Cannot close JMS connection: "+exc);

				logger.warn("Cannot close JMS connection", exc);
			}
			// Fields are reset even if close failed, so the main loop still reconnects.
			connection = null;
			consumerSession = null;
			producerSession = null;
			messageProducer = null;
			messageConsumer = null;
			replicationDestination = null;
		}
	}
}
