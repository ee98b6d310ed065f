package com.norvevo.app;

import android.widget.Filter;

import org.robolectric.annotation.Implements;

/**
 * Lets android.widget.Filter run as on a device: performFiltering on the filter's worker thread,
 * results back on the main looper. Robolectric's own shadow filters on the calling thread, where
 * the adapters' blockingGet would wait for the main looper it is blocking.
 */
@Implements(Filter.class)
public class WorkerThreadFilter {
}
