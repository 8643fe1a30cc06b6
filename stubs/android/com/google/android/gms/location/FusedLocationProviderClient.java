// Stand-in for Google Play services' FusedLocationProviderClient: the last location is the
// LocationManager's last known fix (GPS provider, else network provider), answered through a Task.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public final class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    // The task succeeds with the fix, or with null when there is none; a failure to read it
    // (e.g. SecurityException without location permission) fails the task.
    public Task<Location> getLastLocation() {
        try {
            return new CompletedTask<>(lastKnownLocation(context), null);
        } catch (RuntimeException e) {
            return new CompletedTask<>(null, e);
        }
    }

    static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    // A task whose outcome is known when it is created; listeners hear it from the main looper,
    // unless their activity has been destroyed by then.
    private static final class CompletedTask<T> extends Task<T> {

        private final T result;
        private final Exception exception;

        CompletedTask(T result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
            if (exception == null) {
                post(activity, () -> listener.onSuccess(result));
            }
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
            if (exception != null) {
                post(activity, () -> listener.onFailure(exception));
            }
            return this;
        }

        /**
         * Delivery is dropped only once the activity is destroyed, while the library removes
         * activity-bound listeners already at onStop.
         */
        private static void post(Activity activity, Runnable delivery) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!activity.isDestroyed()) {
                    delivery.run();
                }
            });
        }
    }
}
