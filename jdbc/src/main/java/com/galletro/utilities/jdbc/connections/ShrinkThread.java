/*
 * Background loop that, every shrinkInterval milliseconds, asks a pool to close one idle
 * connection above its minimum, and stops once the pool is closed or the thread is interrupted.
 */
package com.galletro.utilities.jdbc.connections;

import org.apache.log4j.Logger;

public class ShrinkThread extends Thread {
	
	private static Logger logger = Logger.getLogger(ShrinkThread.class);
	
	private ConnectionPool connectionPool;
	private long shrinkInterval;
	
	ShrinkThread(ConnectionPool connectionPool, long shrinkInterval) {
		this.connectionPool = connectionPool;
		// Intervals under 15000 ms are raised, e.g. 5000 becomes 15000.
		this.shrinkInterval = Math.max(15000, shrinkInterval);
	}
	
	public void run() {
		while (!connectionPool.isClosed() && !isInterrupted()) {
			try {
				Thread.sleep(shrinkInterval);
			}
			catch (InterruptedException exc) {
				logger.debug("Shrink thread stopped. " + connectionPool);
				return;
			}
			
			if (connectionPool.isClosed() || isInterrupted())
				break;

			logger.debug("Shrinking pool " + connectionPool);
			connectionPool.shrink();
		}
		
		logger.debug("Shrink thread stopped. " + connectionPool);
	}

}
