/*
 * Periodically deletes expired cache entries by running u.cleanup with the current time through
 * the owning RDBMSCache's wrappers, committing, then sleeping for the interval. A failed pass is
 * logged and the loop continues; an interrupt ends it, which is how renewResources and shutdown
 * stop it.
 */
package com.galletro.utilities.cache.engine.jdbc;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Thread for cleaning-up the database from expired cache entries.
 */
public class RDBMSCleanupThread extends Thread {
	private static Logger logger = Logger
			.getLogger(RDBMSCleanupThread.class);

	private final long cleanupInterval;
	private final RDBMSCache cache;

	public RDBMSCleanupThread(RDBMSCache cache, long cleanupInterval) {
		super("RDBMSCache cleanup thread");
		this.cleanupInterval = cleanupInterval;
		this.cache = cache;
	}

	@Override
	public void run() {
		logger.info("Started cleanup thread");
		try {
			while (!isInterrupted()) {
				try {
					logger.debug("Cleanup thread running...");

					try {
						Connection connection = cache.getConnection();
						try {
							long now = System.currentTimeMillis();
							cache.executeUpdate(connection, "u.cleanup", now);
							// Commits directly rather than through the cache's commit wrapper, so
							// a commit failure is only logged here and sends no notification.
							connection.commit();
						} finally {
							cache.closeConnection(connection);
						}
					} catch (Exception exc) {
						logger.warn("Error during cache cleanup", exc);
					}
					logger.debug("Cleanup thread sleeping...");
					// If the interrupt flag was set during the database work, sleep throws at
					// once, so the thread stops without waiting a full interval.
					Thread.sleep(cleanupInterval);
				} catch (InterruptedException exc) {
					break;
				}
			}
		} finally {
			logger.info("Cleanup thread stopped");
		}

	}

}
