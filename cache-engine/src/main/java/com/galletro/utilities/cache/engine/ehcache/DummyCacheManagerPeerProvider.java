/*
 * Peer provider that never has peers: it returns an empty peer list and a zero wait for a cluster
 * to form, and does nothing on init, dispose, register or unregister.
 */
package com.galletro.utilities.cache.engine.ehcache;

import java.util.Collections;
import java.util.List;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.distribution.CacheManagerPeerProvider;

public class DummyCacheManagerPeerProvider implements CacheManagerPeerProvider {
	/**
	 * The scheme is this class's fully qualified name, returned by getScheme.
	 */
	public static final String SCHEME = DummyCacheManagerPeerProvider.class
			.getName();

	public void dispose() throws CacheException {
		
	}

	public List<?> listRemoteCachePeers(Ehcache cache) throws CacheException {
		return Collections.EMPTY_LIST;
	}

	public long getTimeForClusterToForm() {
		return 0;
	}

	public String getScheme() {
		return SCHEME;
	}

	public void init() {
		
	}

	public void registerPeer(String rmiUrl) {
		
	}

	public void unregisterPeer(String rmiUrl) {
		
	}


}
