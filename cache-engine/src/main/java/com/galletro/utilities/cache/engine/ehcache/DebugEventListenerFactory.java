/*
 * Builds an Ehcache event listener that prints one line to standard error for each cache event it
 * is told about: element put, update, removal, expiry, eviction, a remove-all and disposal. Each
 * line gives the callback name and the string forms of the cache and element passed in.
 */
package com.galletro.utilities.cache.engine.ehcache;

import java.util.Properties;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.CacheEventListenerFactory;

public class DebugEventListenerFactory extends CacheEventListenerFactory {

  @Override
  public CacheEventListener createCacheEventListener(Properties properties) {
    // The listener has no fields and ignores the supplied properties, so every listener this
    // factory creates behaves the same.
    return new CacheEventListener() {

      @Override
      public void notifyElementEvicted(Ehcache ehcache, Element element) {
        System.err.println("notifyElementEvicted(" + ehcache + ", " + element + ")");
      }

      @Override
      public void notifyElementExpired(Ehcache ehcache, Element element) {
        System.err.println("notifyElementExpired(" + ehcache + ", " + element + ")");
      }

      @Override
      public void notifyElementPut(Ehcache ehcache, Element element) throws CacheException {
        System.err.println("notifyElementPut(" + ehcache + ", " + element + ")");
      }

      @Override
      public void notifyElementRemoved(Ehcache ehcache, Element element) throws CacheException {
        System.err.println("notifyElementRemoved(" + ehcache + ", " + element + ")");
      }

      @Override
      public void notifyElementUpdated(Ehcache ehcache, Element element) throws CacheException {
        System.err.println("notifyElementUpdated(" + ehcache + ", " + element + ")");
      }

      @Override
      public void notifyRemoveAll(Ehcache ehcache) {
        System.err.println("notifyRemoveAll(" + ehcache + ")");
      }

      @Override
      public void dispose() {
        System.err.println("dispose()");
      }

      // Delegates to Object.clone; with no fields to copy, a successful clone behaves exactly like
      // the original.
      @Override
      public Object clone() throws CloneNotSupportedException {
        return super.clone();
      }
    };
  }

}
