// Stand-in for Fresco's data source: a result that subscribers are told about on an executor.
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {
    T getResult();

    void subscribe(DataSubscriber<T> subscriber, Executor executor);
}
