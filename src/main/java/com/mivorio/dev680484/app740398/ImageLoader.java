/*
 * Loads bitmaps from the app's assets on a background thread and returns them as drawables. load
 * answers at once from a soft-reference memory cache while the bitmap is still held; otherwise it
 * queues a LoadRequest and starts the worker thread. The worker takes requests off the queue in
 * order, decodes each asset, stores the result in the cache, and posts the callback through a
 * Handler. The loader's monitor guards the queue and the thread field, which both load and the
 * worker read and replace.
 */
package com.mivorio.dev680484.app740398;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {

    /**
     * Created on the constructing thread, so callbacks posted to it run on that thread's looper
     * and not on the worker.
     */
    private final Handler handler;
    private final LoadWorker worker;
    /**
     * Pending requests in arrival order; only touched while holding the ImageLoader monitor.
     */
    private final ArrayList<LoadRequest> queue;
    final ImageCache cache;
    /**
     * Swapped for a fresh unstarted thread by the worker when the queue drains, so load can decide
     * from its state whether to start it.
     */
    private Thread thread;
    /**
     * Held weakly so the loader does not keep the context alive; once it is collected, uncached
     * requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;

    private ImageLoader(ImageCache cache, Context context)
    {
        this.handler = new Handler();
        this.worker = new LoadWorker();
        this.thread = new Thread(this.worker);
        this.cache = cache;
        this.queue = new ArrayList<LoadRequest>();
        this.contextRef = new WeakReference<Context>(context);
    }

    private static final String TAG = "com.mivorio.dev680484.app740398.ImageLoader";

    public interface LoadCallback
    {
        public void onImageLoaded(BitmapDrawable drawable);
    }

    final class LoadRequest
    {
        final String path;
        final LoadCallback callback;

        public LoadRequest(String path, LoadCallback callback) {
            this.path = path;
            this.callback = callback;
        }
    }

    final class LoadWorker implements Runnable
    {

        private LoadWorker()
        {
        }

        @Override
        public final void run()
        {
            // Locking the worker itself lets only one thread run this loop at a time, even if two
            // threads were started on the same worker.
            synchronized (this)
            {
                // The thread ends when the queue is empty. It leaves a fresh, unstarted Thread
                // behind under the lock that load takes, so a request that load adds after that
                // check starts the fresh one.
                while(true)
                {
                    final LoadRequest request;
                    synchronized (ImageLoader.this)
                    {
                        if (queue.size() == 0)
                        {
                            thread = new Thread(this);
                            return;
                        }
                        request = queue.remove(0);
                    }
                    if (request == null){
                        return;
                    }

                    // Checked again here because the same path can be queued twice; the later
                    // request is then served from the earlier decode.
                    if (cache.contains(request.path) && cache.get(request.path) != null)
                    {
                        handler.post(new Runnable(){
                            @Override
                            public void run() {
                                if (request.callback != null){
                                    // Read again when the post runs, so a bitmap cleared in the
                                    // meantime produces no callback.
                                    Bitmap bmp = cache.get(request.path);
                                    if(bmp != null){
                                        request.callback.onImageLoaded(new BitmapDrawable(bmp));
                                    }
                                }
                            }
                        });
                    }
                    else
                    {
                        Context context = null;
                        if(contextRef != null)
                        {
                            context = contextRef.get();
                        }
                        if(context != null)
                        {
                            try {
                                // Paths are relative to the assets folder; an IOException from
                                // opening or decoding is swallowed and that request gets no
                                // callback.
                                InputStream is = context.getResources().getAssets().open(request.path);
                                try {
                                    // Sets the decode bounds to a square of the reported maximum
                                    // size while they are unknown; a size of zero or less leaves
                                    // them unchanged.
                                    if(!BitmapDecoder.isSizeKnown()){
                                        int size = SizeProvider.maxSize();
                                        if(size > 0){
                                            BitmapDecoder.width = BitmapDecoder.height = size;
                                        }
                                    }

                                    Bitmap bitmap = BitmapDecoder.decode(is, BitmapDecoder.width(), BitmapDecoder.height());
                                    if(bitmap != null) {
                                        // Cached before posting, so a load call for this path made
                                        // after this point returns the drawable directly.
                                        cache.put(request.path, bitmap);
                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                        handler.post(new Runnable(){
                                            @Override
                                            public void run() {
                                                if (request.callback != null){
                                                    request.callback.onImageLoaded(drawable);
                                                }
                                            }
                                        });
                                    }
                                }
                                finally {
                                    // Runs even when decoding throws, so the asset stream is
                                    // closed on every path.
                                    is.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * On a cache hit the drawable is returned and the callback is never called; otherwise this
     * returns null and the drawable arrives later through the callback.
     */
    public final synchronized BitmapDrawable load(String path, LoadCallback callback)
    {
        if (this.cache.contains(path))
        {
            Bitmap bmp = this.cache.get(path);
            // A cleared soft reference falls through and the image is loaded again
            if(bmp != null)
                return new BitmapDrawable(bmp);
        }

        LoadRequest lr = new LoadRequest(path, callback);
        this.queue.add(lr);

        // NEW covers the first request and the fresh thread left by a drained worker; a thread
        // that is still running picks up the new request on its next pass.
        if(this.thread.getState() == Thread.State.NEW)
        {
            this.thread.start();
        }
        else if(this.thread.getState() == Thread.State.TERMINATED)
        {
            this.thread = new Thread(this.worker);
            this.thread.start();
        }

        return null;
    }

    public static ImageLoader create(Context context)
    {
        // Every loader gets its own empty cache.
        return new ImageLoader(new MemoryCache(), context);
    }

    protected interface ImageCache
    {
        Bitmap get(String key);
        void put(String key, Bitmap bmp);
        boolean contains(String key);
    }

    protected static final class MemoryCache implements ImageCache
    {
        /**
         * Soft references let the runtime reclaim bitmaps under memory pressure; the key stays in
         * the map after its bitmap is cleared.
         */
        private final HashMap<String, SoftReference<Bitmap>> map;

        public MemoryCache()
        {
            this.map = new HashMap<String, SoftReference<Bitmap>>();
        }

        @Override
        public final synchronized Bitmap get(String key)
        {
            return this.map.get(key).get();
        }

        @Override
        public final synchronized void put(String key, Bitmap bitmap)
        {
            this.map.put(key, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean contains(String key)
        {
            return this.map.containsKey(key);
        }
    }
}
