package com.b.a;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.InputStream;

/**
 * A cache entry being read, under the obfuscated name the code imports: hands on to
 * DiskLruCache.Snapshot (see a_2).
 */
public final class g {
	private final DiskLruCache.Snapshot snapshot;

	g(DiskLruCache.Snapshot snapshot) {
		this.snapshot = snapshot;
	}

	/** The stream of value slot i: Snapshot.getInputStream. */
	public InputStream a(int i) {
		return snapshot.getInputStream(i);
	}

	/** Snapshot.close, which throws nothing checked. */
	public void close() {
		snapshot.close();
	}
}
