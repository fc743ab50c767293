/*
 * Keeps one ehcache cache in step with other peers over JMS, using the destination named "cache."
 * plus the cache name, so only caches resolved to the same name exchange changes. The constructor
 * looks up a connection factory in KarstData; without one no connection thread exists and init
 * neither registers the listener nor starts anything. With one, init registers this object for the
 * cache's local events, which are turned into ObjectMessages by send using the producer the
 * connection thread holds. Messages from peers come back through onMessage and are applied with
 * replicator notification turned off.
 */
package com.galletro.utilities.cache.engine.ehcache;

import com.galletro.utilities.cache.engine.CacheException;
import com.galletro.utilities.cache.engine.KarstData;

import java.io.Serializable;

import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.Status;
import net.sf.ehcache.distribution.CacheReplicator;
import net.sf.ehcache.extension.CacheExtension;

import org.apache.log4j.Logger;

/**
 * Replicates one cache over a JMS topic named from the cache name: it sends each local put,
 * update, remove and removeAll through a JMSConnectionThread, and as that thread's
 * MessageListener applies what the other peers send without sending it again. Without a JMS
 * connection factory in KarstData the cache stays local.
 */
public class JMSCacheReplicator implements CacheExtension, CacheReplicator, MessageListener {
	private static final Logger logger = Logger.getLogger(JMSCacheReplicator.class);

	/**
	 * Message property that tells a receiver which change to apply; its values are the three
	 * action constants below, and any other value is ignored by onMessage.
	 */
	static final String PROPERTY_ACTION = "action";
	static final String ACTION_PUT = "put";
	static final String ACTION_REMOVE = "remove";
	static final String ACTION_REMOVE_ALL = "removeAll";

	private final Ehcache cache;
	private final JMSConnectionThread connectionThread;
	/**
	 * Set to alive by init and to shutdown by dispose; dispose changes only this field.
	 */
	private Status status = Status.STATUS_UNINITIALISED;

	JMSCacheReplicator(Ehcache cache) throws CacheException {
		this.cache = cache;
		// When this lookup yields null the replicator is built with no connection thread, and init
		// then never registers it, so the cache stays local.
		ConnectionFactory connectionFactory =
				KarstData.get(EHCacheAdapter.PARAM_CONNECTION_FACTORY, false, ConnectionFactory.class);
		if (connectionFactory == null) {
			connectionThread = null;
		} else {
			String cacheName = KarstData.get(EHCacheAdapter.PARAM_CACHE_NAME, false, String.class, cache.getName());
			connectionThread = new JMSConnectionThread(connectionFactory,
					KarstData.get(EHCacheAdapter.PARAM_JMS_USER, false, String.class),
					KarstData.get(EHCacheAdapter.PARAM_JMS_PASSWORD, false, String.class),
					"cache." + cacheName, this);
		}
	}

	public void init() {
		status = Status.STATUS_ALIVE;
		if (connectionThread != null) {
			// Registration is what routes local put, update and remove events into send; it
			// happens only with a connection thread, which send dereferences.
			cache.getCacheEventNotificationService().registerListener(this);
			connectionThread.start();
		}
	}

	public void dispose() {
		status = Status.STATUS_SHUTDOWN;
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * True because send ships the whole Element for puts and updates rather than only its key.
	 */
	public boolean isReplicateUpdatesViaCopy() {
		return true;
	}

	public boolean alive() {
		return status == Status.STATUS_ALIVE;
	}

	public boolean notAlive() {
		return !alive();
	}

	public void notifyElementPut(Ehcache ehcache, Element element) {
		send(ACTION_PUT, element);
	}

	public void notifyElementUpdated(Ehcache ehcache, Element element) {
		send(ACTION_PUT, element);
	}

	public void notifyElementRemoved(Ehcache ehcache, Element element) {
		// Only the key travels for a removal; it must be Serializable for this cast to succeed.
		send(ACTION_REMOVE, (Serializable) element.getObjectKey());
	}

	public void notifyRemoveAll(Ehcache ehcache) {
		// No payload is needed, since a receiver acting on removeAll reads nothing from the
		// message body.
		send(ACTION_REMOVE_ALL, null);
	}

	public void notifyElementExpired(Ehcache ehcache, Element element) {
		// each peer expires its own entries
	}

	public void notifyElementEvicted(Ehcache ehcache, Element element) {
		// each peer evicts by its own limits
	}

	/**
	 * Applies a change sent by another peer; the listeners that replicate are skipped.
	 */
	public void onMessage(Message message) {
		try {
			String action = message.getStringProperty(PROPERTY_ACTION);
			// A message that is not an ObjectMessage fails this cast; the exception is caught
			// below and logged like any other.
			Serializable payload = ((ObjectMessage) message).getObject();
			if (ACTION_PUT.equals(action)) {
				// The true flag keeps ehcache from notifying replicators, so a change received
				// from a peer is applied here without being sent back out, which would otherwise
				// bounce between peers.
				cache.put((Element) payload, true);
			} else if (ACTION_REMOVE.equals(action)) {
				cache.remove(payload, true);
			} else if (ACTION_REMOVE_ALL.equals(action)) {
				cache.removeAll(true);
			}
		} catch (Exception exc) {
			// Errors are logged and swallowed so one bad message does not stop the listener from
			// handling later ones.
			logger.error("Cannot apply replicated change to cache " + cache.getName(), exc);
		}
	}

	/**
	 * Both clone forms refuse, so each replicator stays bound to the single cache and connection
	 * thread it was built with.
	 */
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	public CacheExtension clone(Ehcache ehcache) throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Synchronized so that concurrent cache events use the shared producer session one at a time.
	 */
	private synchronized void send(String action, Serializable payload) {
		// Session and producer are fetched again on every call, so after a reconnect the new ones
		// are used; either is null while not connected.
		Session session = connectionThread.getProducerSession();
		MessageProducer producer = connectionThread.getMessageProducer();
		try {
			// Throwing into its own catch sends a missing connection down the same path as a
			// failed send.
			if (session == null || producer == null)
				throw new JMSException("Not connected");
			ObjectMessage message = session.createObjectMessage(payload);
			message.setStringProperty(PROPERTY_ACTION, action);
			producer.send(message);
		} catch (JMSException exc) {
			logger.warn("Cannot replicate " + action + " on cache " + cache.getName(), exc);
			// The change itself is dropped; the refresh request only lets later sends go through
			// once the thread has reconnected.
			connectionThread.refreshJMS();
		}
	}
}
