/*
 * Loads run through a shared memory cache and a per-provider table of waiting listeners. A cache
 * hit goes straight to the listener. A miss either joins a fetch already waiting under the same
 * key or records a new waiting list and queues a PrioritizedLoad. That load fills the cache and
 * posts deliver, which takes the key's list off the table on the main thread and calls each
 * listener that is still reachable.
 */
package com.amazon.ansel.fetch;

import android.os.Looper;

import com.amazon.ansel.fetch.cache.ResourceCacheValue;
import com.amazon.ansel.fetch.tools.collection.CollectionMap;
import com.amazon.ansel.fetch.tools.ref.ObjectReference;
import com.amazon.ansel.fetch.tools.ref.StrongObjectReference;
import com.amazon.ansel.fetch.tools.ref.WeakObjectReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs loads on the loader threads, highest priority first, and hands results to their listeners
 * on the main thread. A cached result is handed on at once; loads of the same resource that are
 * under way share one fetch.
 */
public final class ResourceProvider
{
	private final LoaderContext context;
	
	/**
	 * Maps a resource key to the listeners waiting for it. A present key means a fetch is queued
	 * or running, and deliver removes the key once that fetch has finished.
	 */
	private final CollectionMap<Object, ObjectReference<ResourceListener<?>>> pendingListeners = new CollectionMap<Object, ObjectReference<ResourceListener<?>>>();
	
	public ResourceProvider(LoaderContext context)
	{
		this.context = context;
	}
	
	public final LoaderContext getContext()
	{
		return context;
	}
	
	public final void execute(ImageLoader loader)
	{
		load(loader.task, loader.listener);
	}
	
	@SuppressWarnings("unchecked")
	private <T> void load(final UriTask<T> task, final ResourceListener<T> listener)
	{
		final Object key = task.resourceKey;
		final ResourceCacheValue<T> cached = (ResourceCacheValue<T>)context.cache.get(key);
		
		if (cached != null)
		{
			// On the main thread the listener is called before load returns; from any other thread
			// the call is posted, so results reach listeners on the main thread either way.
			if (Looper.myLooper() == Looper.getMainLooper())
			{
				listener.result(cached.value);
			}
			else
			{
				context.mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						listener.result(cached.value);
					}
				});
			}
			return;
		}
		
		// A weak reference lets the listener be collected while its load waits, and deliver then
		// skips it.
		final ObjectReference<ResourceListener<?>> reference = context.useWeakResourceListeners
				? new WeakObjectReference<ResourceListener<?>>(listener)
				: new StrongObjectReference<ResourceListener<?>>(listener);
		
		synchronized (pendingListeners)
		{
			// Lookup and insert share one lock, so two threads missing the same key cannot both
			// start a fetch; the second only joins the first one's list.
			final List<ObjectReference<ResourceListener<?>>> waiting = pendingListeners.get(key);
			
			if (waiting != null)
			{
				waiting.add(reference);
				return;
			}
			
			final List<ObjectReference<ResourceListener<?>>> listeners = new ArrayList<ObjectReference<ResourceListener<?>>>(1);
			listeners.add(reference);
			pendingListeners.put(key, listeners);
		}
		
		// The executor's priority queue orders waiting loads by PrioritizedLoad.compareTo.
		context.executor.execute(new PrioritizedLoad(task.priority)
		{
			@Override
			public void run()
			{
				ResourceCacheValue<T> value = null;
				LoaderException failure = null;
				
				try
				{
					value = task.load();
					// The cache is filled before deliver is posted, so a load made after the
					// waiting list is removed finds the value as a cache hit.
					context.cache.put(key, value);
				}
				catch (LoaderException e)
				{
					failure = e;
				}
				
				// Called after success and after a LoaderException alike, so the waiting list is
				// cleared and each listener hears one outcome or the other.
				deliver(key, value, failure);
			}
		});
	}
	
	private <T> void deliver(final Object key, final ResourceCacheValue<T> value, final LoaderException failure)
	{
		context.mainHandler.post(new Runnable()
		{
			@Override
			@SuppressWarnings("unchecked")
			public void run()
			{
				final List<ObjectReference<ResourceListener<?>>> listeners;
				
				synchronized (pendingListeners)
				{
					// Once removed under the lock, the list can no longer gain listeners, so
					// iterating it outside the lock is safe from concurrent adds.
					listeners = pendingListeners.remove(key);
				}
				
				if (listeners == null)
				{
					return;
				}
				
				for (ObjectReference<ResourceListener<?>> reference : listeners)
				{
					final ResourceListener<T> listener = (ResourceListener<T>)reference.get();
					
					if (listener == null)
					{
						continue;
					}
					
					if (failure != null)
					{
						listener.failure(failure);
					}
					else
					{
						listener.result(value != null ? value.value : null);
					}
				}
			}
		});
	}
	
	/**
	 * A load queued on the loader threads; the one with the greater priority runs first.
	 */
	private abstract static class PrioritizedLoad implements Runnable, Comparable<PrioritizedLoad>
	{
		private final long priority;
		
		PrioritizedLoad(long priority)
		{
			this.priority = priority;
		}
		
		@Override
		public final int compareTo(PrioritizedLoad other)
		{
			// Arguments are reversed so the greatest priority sorts first: for priorities 5 and 2,
			// 5 compared to 2 gives -1, so 5 runs first.
			return Long.compare(other.priority, priority);
		}
	}
}
