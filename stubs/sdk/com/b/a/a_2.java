package com.b.a;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * The disk LRU cache under the obfuscated name the code imports; it hands on to the real
 * com.jakewharton:disklrucache DiskLruCache. That library takes keys of [a-z0-9_-] only, so each
 * upper-case letter of a key goes in as '-' and its lower case ("Ab" is "-ab").
 */
public final class a_2 {
	private final DiskLruCache cache;

	private a_2(DiskLruCache cache) {
		this.cache = cache;
	}

	/** Opens the cache: DiskLruCache.open. */
	public static a_2 a(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
		return new a_2(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
	}

	/** Edits an entry, or null while another edit of it is open: DiskLruCache.edit. */
	public d b(String key) throws IOException {
		DiskLruCache.Editor editor = cache.edit(legalKey(key));
		return editor == null ? null : new d(editor);
	}

	/** Reads an entry, or null when there is none: DiskLruCache.get. */
	public g a(String key) throws IOException {
		DiskLruCache.Snapshot snapshot = cache.get(legalKey(key));
		return snapshot == null ? null : new g(snapshot);
	}

	/** DiskLruCache.flush. */
	public void a() throws IOException {
		cache.flush();
	}

	private static String legalKey(String key) {
		StringBuilder legal = new StringBuilder();
		for (char c : key.toCharArray()) {
			if (Character.isUpperCase(c)) legal.append('-').append(Character.toLowerCase(c));
			else legal.append(c);
		}
		return legal.toString();
	}
}
