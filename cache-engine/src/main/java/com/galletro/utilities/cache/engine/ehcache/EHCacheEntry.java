/*
 * Holds one cached value with its content type and update-check id as a single serializable
 * object. The three-argument constructor reads an InputStream value fully into a byte array and
 * keeps any other value as given. The no-argument constructor and setters let the fields be filled
 * in after creation.
 */
package com.galletro.utilities.cache.engine.ehcache;

import com.galletro.utilities.cache.engine.CacheException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class EHCacheEntry implements Serializable {
	
	private String contentType;
	private Object value;
	private String updateCheckId;

	public EHCacheEntry() {
	}
	
	public EHCacheEntry(Object value, String contentType, String updateCheckId)
			throws CacheException {
		// Converting the stream consumes it, so the caller's stream cannot be read again. A read
		// failure becomes a CacheException.
		if (value instanceof InputStream) {
			value = toByteArray((InputStream) value);
		}
		this.value = value;
		this.updateCheckId = updateCheckId;
		this.contentType = contentType;
	}

	public String getUpdateCheckId() {
		return updateCheckId;
	}

	public Object getValue() {
		return value;
	}

	public void setUpdateCheckId(String newUpdateCheckId) {
		updateCheckId = newUpdateCheckId;
	}

	public void setValue(Object newValue) {
		value = newValue;
	}

	public void setContentType(String newContentType) {
		contentType = newContentType;
	}

	public String getContentType() {
		return contentType;
	}

    private byte[] toByteArray(InputStream inputStream) throws CacheException {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            transferData(inputStream, outputStream);
            return outputStream.toByteArray();
        } catch (IOException e) {
            throw new CacheException(e);
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, then flushes and closes both streams. For
     * example, a 10000-byte stream takes three reads of 4096, 4096 and 1808 bytes.
     */
    private void transferData(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buff = new byte[4096];
        int len;
        while ((len = inputStream.read(buff)) != -1) {
            outputStream.write(buff, 0, len);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

}
