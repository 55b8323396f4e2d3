// Stand-in for Fresco's data source subscriber.
package com.facebook.datasource;

/**
 * Fresco's subscriber also has onCancellation and onProgressUpdate, which this stub leaves out.
 */
public interface DataSubscriber<T> {
    void onNewResult(DataSource<T> dataSource);

    void onFailure(DataSource<T> dataSource);
}
