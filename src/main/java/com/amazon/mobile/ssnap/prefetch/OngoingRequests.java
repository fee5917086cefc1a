package com.amazon.mobile.ssnap.prefetch;

import com.google.common.base.Predicate;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The prefetched requests not yet taken. Each is sent as soon as it is added; its response body is
 * buffered eagerly, so the later request that takes it finds the data already arriving.
 */
class OngoingRequests {
  private final Supplier<OkHttpClient> mHttpClient;
  private final Settings mSettings;
  private final List<Entry> mEntries = new ArrayList<>();

  OngoingRequests(Supplier<OkHttpClient> httpClientSupplier, Settings settings) {
    // The client is built on the first prefetch and shared by the later ones.
    mHttpClient = Suppliers.memoize(httpClientSupplier);
    mSettings = settings;
  }

  void add(Request request, Predicate<Request> predicate) {
    final SettableFuture<Response> response = SettableFuture.create();
    synchronized (mEntries) {
      mEntries.add(new Entry(predicate, response));
    }
    mHttpClient.get().newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        response.setException(e);
      }

      @Override
      public void onResponse(Call call, Response original) throws IOException {
        final ResponseBody body = original.body();
        if (body == null) {
          response.set(original);
          return;
        }
        final EagerBufferedBody bufferedBody = new EagerBufferedBody(body, mSettings);
        response.set(original.newBuilder().body(bufferedBody).build());
        bufferedBody.startBuffering();
      }
    });
  }

  /**
   * Removes and returns the first prefetched response whose predicate matches the request, or null
   * if none does.
   */
  @Nullable
  ListenableFuture<Response> take(Request request) {
    synchronized (mEntries) {
      for (Iterator<Entry> iterator = mEntries.iterator(); iterator.hasNext(); ) {
        Entry entry = iterator.next();
        if (entry.predicate.apply(request)) {
          iterator.remove();
          return entry.response;
        }
      }
    }
    return null;
  }

  private static class Entry {
    final Predicate<Request> predicate;
    final SettableFuture<Response> response;

    Entry(Predicate<Request> predicate, SettableFuture<Response> response) {
      this.predicate = predicate;
      this.response = response;
    }
  }
}
