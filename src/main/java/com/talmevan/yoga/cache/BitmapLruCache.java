/*
 * An LruCache of Bitmaps keyed by URL that routes each LruCache hook to a named protected method:
 * sizeOf to sizeOfBitmap, create to loadBitmap, entryRemoved to onBitmapEvicted. As written, each
 * one falls back to the LruCache default. Every entry therefore counts as size 1, so maxSize is an
 * entry count, a miss creates nothing, and removal does nothing.
 */
package com.talmevan.yoga.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> {

    Context context;

    public BitmapLruCache(int maxSize, Context context) {
        super(maxSize);
        this.context = context;
    }

    /**
     * Overriding this changes the unit of maxSize, because LruCache adds up sizeOf over all
     * entries.
     */
    protected int sizeOfBitmap(String url, Bitmap bitmap) {
        return super.sizeOf(url, bitmap);
    }

    protected Bitmap loadBitmap(String url) {
        return super.create(url);
    }

    @Override
    protected Bitmap create(String url) {
        return this.loadBitmap(url);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        this.onBitmapEvicted(evicted, key, oldValue, newValue);
    }

    protected void onBitmapEvicted(boolean evicted, String url, Bitmap oldValue, Bitmap newValue){

    }

    @Override
    public void resize(int maxSize) {
        super.resize(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return this.sizeOfBitmap(key, value);
    }

    @Override
    public void trimToSize(int maxSize) {
        super.trimToSize(maxSize);
    }
}
