package com.wellelia.pixelengine.util;

import android.os.AsyncTask;

import com.jakewharton.DiskLruCache;

import java.io.File;

/**
 * Opens the disk cache in the background, then clears the owner's waiting flag
 * and wakes the threads waiting on its lock.
 */
class OpenCacheTask extends AsyncTask<File, Void, Void> {
    final DiskBitmapCache owner;

    OpenCacheTask(DiskBitmapCache owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(File... cacheDirs) {
        return openCache(cacheDirs);
    }
    
    /**
     * Runs under the owner's lock, so readers that enter later either see it ready or wait.
     */
    protected Void openCache(File... cacheDirs) {
        synchronized (owner.lock) {
            File cacheDir = cacheDirs[0];
            try {
                // 5 MB cache
                owner.diskCache = DiskLruCache.open(cacheDir, 1, 1, 5242880L);
            } catch (Exception ex) {
            }
            // The flag is cleared even when the open fails, so waiting readers wake and find
            // diskCache null.
            owner.opening = false;
            owner.lock.notifyAll();
        }
        return null;
    }
}
