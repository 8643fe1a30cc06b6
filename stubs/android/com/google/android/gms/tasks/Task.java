// Stand-in for Google Play services' Task: the pending result of an asynchronous call, reported
// to listeners bound to an activity.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<T> {

    public abstract Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener);

    public abstract Task<T> addOnFailureListener(Activity activity, OnFailureListener listener);
}
