package com.galletro.utilities.cache;

/**
 * One slot of the ObjectCache clock: the key, the cached object, the recently-used flag that
 * gives the entry its second chance, and the slot index it occupies.
 */
public class ObjectCacheEntry {
	private String key;
	private Object object;
	/**
	 * Starts false, so a new entry has no second chance until it is found or put again.
	 */
	private boolean usedRecently;
	/**
	 * Fixed for the entry's life, even when put reuses the entry for another key, so remove can
	 * clear the right slot.
	 */
	private final int index;

	public ObjectCacheEntry(String key, Object object, int index) {
		this.key = key;
		this.object = object;
		this.index = index;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public boolean isUsedRecently() {
		return usedRecently;
	}

	public void setUsedRecently(boolean usedRecently) {
		this.usedRecently = usedRecently;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return "ObjectCacheEntry{key=" + key + ", object=" + object + ", usedRecently=" + usedRecently + "}";
	}
}
