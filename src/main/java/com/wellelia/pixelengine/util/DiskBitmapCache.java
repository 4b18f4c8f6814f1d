package com.wellelia.pixelengine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.DiskLruCache;
import com.wellelia.pixelengine.ObjectRegistry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Reads and writes strings and bitmaps on disk. The cache is opened on a background thread, and
 * reads wait for that.
 */
public class DiskBitmapCache {
    final Object lock = new Object();
    /**
     * True while the cache is still opening. Readers wait while it is true.
     */
    boolean opening = true;

    /**
     * Compression format: CompressFormat.JPEG or CompressFormat.PNG default is CompressFormat.PNG
     */
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

    /**
     * Compression quality: 0F = maximum compression (poor quality) 100F = minimum compression (high quality) default
     * is 70F ignored for PNG compression as it's lossless
     */
    private int quality = 70;

    DiskLruCache diskCache;

    public DiskBitmapCache() {
        try {
            // A folder of its own: the cache wipes its whole folder when its journal is corrupt.
            File cacheDir = cacheFile(ObjectRegistry.context, "diskcache");
            OpenCacheTask task = new OpenCacheTask(this);
            task.execute(cacheDir);
        } catch (Exception ex) {
            // diskCache is only left null when starting the task fails. No task then runs, so
            // readers are released here and find diskCache null.
            diskCache = null;
            opening = false;
        }
    }

    public static File cacheFile(Context context, String dir) {
        final String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + dir);
    }

    /**
     * Save a String value to disk organized by the given key.
     * <p>
     * The lock is held while writing.
     */
    public void putString(String key, String data) {
        // Writes do not wait for the open to end. If diskCache is still null, the write throws and
        // is dropped.
        synchronized (lock) {
            writeString(key, data);
        }
    }

    /**
     * Save a bitmap value to disk organized by the given key.
     * <p>
     * The lock is held while writing.
     */
    public void putBitmap(String key, Bitmap bmp) {
        synchronized (lock) {
            writeBitmap(key, bmp);
        }
    }

    public Bitmap getBitmap(String key) {
        synchronized (lock) {
            // Wait while disk cache is started from background thread
            while (opening) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }

            // The open may have failed and left diskCache null, so a read then returns null.
            if (diskCache != null) {
                return readBitmap(key);
            }
            return null;
        }
    }

    public String getString(String key) {
        synchronized (lock) {
            // Wait while disk cache is started from background thread
            while (opening) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }

            if (diskCache != null) {
                return readString(key);
            }
            return null;
        }
    }

    private void writeString(String key, String data) {
        DiskLruCache.Editor editor = null;
        try {
            editor = diskCache.edit(key);
            if (editor == null) {
                return;
            }

            // The cache call is made before the commit on success. On failure the edit is aborted,
            // so no half entry stays.
            if (writeStringEntry(data, editor)) {
                diskCache.flush();
                editor.commit();
            } else {
                editor.abort();
            }
        } catch (Exception ex) {
            // Any error aborts the edit, and errors from the abort are swallowed too.
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void writeBitmap(String key, Bitmap bmp) {
        DiskLruCache.Editor editor = null;
        try {
            editor = diskCache.edit(key);
            if (editor == null) {
                return;
            }

            if (writeBitmapEntry(bmp, editor)) {
                diskCache.flush();
                editor.commit();
            } else {
                editor.abort();
            }
        } catch (Exception ex) {
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private String readString(String key) {
        // Bytes are turned to text through one reader with the default charset, so a multibyte
        // character split across reads stays whole.
        StringBuilder data = new StringBuilder();
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            // Index 0 is the only value slot, since the cache is opened with one value per entry.
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final InputStreamReader buffIn = new InputStreamReader(new BufferedInputStream(in, 8192));
                int length = 0;
                final char[] buffer = new char[1024];
                while ((length = buffIn.read(buffer)) != -1) {
                    data.append(buffer, 0, length);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // A read error returns null rather than the partial text.
            return null;
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return data.toString();
    }

    private Bitmap readBitmap(String key) {
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn = new BufferedInputStream(in, 8192);
                bitmap = BitmapFactory.decodeStream(buffIn);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return bitmap;
    }

    private boolean writeStringEntry(String value, DiskLruCache.Editor editor) throws IOException {
        OutputStream out = null;
        boolean result = false;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), 8192);
            // Text is encoded with the platform default charset, the same one readString decodes
            // with.
            out.write(value.getBytes());
            result = true;
        } catch (Exception ignored) {
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return result;
    }

    private boolean writeBitmapEntry(Bitmap bmp, DiskLruCache.Editor editor) throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), 8192);
            // The result of compress decides whether the entry is committed. Quality is ignored
            // for PNG.
            return bmp.compress(format, quality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
