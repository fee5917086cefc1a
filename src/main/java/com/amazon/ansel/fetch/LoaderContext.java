package com.amazon.ansel.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ansel.fetch.cache.ResourceCache;
import com.amazon.ansel.fetch.tools.web.WebClientFactory;
import com.amazon.ansel.fetch.tools.web.apache.apache40.DefaultApacheWebClientFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * What loads run with: the app context, the web client, the memory cache, the loader threads and
 * whether listeners are held weakly. Every context shares one cache, one web client and one pool.
 */
public final class LoaderContext
{
	private static final int LOADER_THREADS = 4;
	
	private static WebClientFactory sharedWebClientFactory;
	private static ResourceCache sharedCache;
	private static Executor sharedExecutor;
	
	final Context androidContext;
	final boolean useWeakResourceListeners;
	final WebClientFactory webClientFactory;
	final ResourceCache cache;
	final Executor executor;
	final Handler mainHandler;
	
	private LoaderContext(Builder builder)
	{
		this.androidContext = builder.context.getApplicationContext() != null ? builder.context.getApplicationContext() : builder.context;
		this.useWeakResourceListeners = builder.useWeakResourceListeners;
		
		synchronized (LoaderContext.class)
		{
			if (sharedWebClientFactory == null)
			{
				sharedWebClientFactory = new DefaultApacheWebClientFactory();
				sharedCache = new ResourceCache((int)Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
				// Loads are ordered by priority (see ResourceProvider), so the queue is a priority queue.
				sharedExecutor = new ThreadPoolExecutor(LOADER_THREADS, LOADER_THREADS, 60L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
			}
			this.webClientFactory = sharedWebClientFactory;
			this.cache = sharedCache;
			this.executor = sharedExecutor;
		}
		
		this.mainHandler = new Handler(Looper.getMainLooper());
	}
	
	public static final class Builder
	{
		private final Context context;
		private boolean useWeakResourceListeners;
		
		public Builder(Context context)
		{
			this.context = context;
		}
		
		/**
		 * With weak listeners a load does not keep its listener (and the view behind it) alive; the
		 * caller must hold the listener itself.
		 */
		public Builder setUseWeakResourceListeners(boolean useWeakResourceListeners)
		{
			this.useWeakResourceListeners = useWeakResourceListeners;
			return this;
		}
		
		public LoaderContext build()
		{
			return new LoaderContext(this);
		}
	}
}
