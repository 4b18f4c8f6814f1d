package com.b.a;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A cache entry being written, under the obfuscated name the code imports: hands on to
 * DiskLruCache.Editor (see a_2).
 */
public final class d {
	private final DiskLruCache.Editor editor;

	d(DiskLruCache.Editor editor) {
		this.editor = editor;
	}

	/** The stream for value slot i: Editor.newOutputStream. */
	public OutputStream a(int i) throws IOException {
		return editor.newOutputStream(i);
	}

	/** Editor.commit. */
	public void a() throws IOException {
		editor.commit();
	}

	/** Editor.abort. */
	public void b() throws IOException {
		editor.abort();
	}
}
