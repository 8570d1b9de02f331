package com.fentevo.brownbird.ApplicationClass;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application object named in the manifest. It holds the one Volley queue every screen and
 * service posts through.
 */
public class ApplicationClass extends Application {

    /**
     * Tag given to a request added with an empty tag.
     */
    public static final String TAG = ApplicationClass.class.getSimpleName();

    private static ApplicationClass mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public static synchronized ApplicationClass getInstance() {
        return mInstance;
    }

    /**
     * The queue is made on first use and then kept for the life of the process.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Tags the request so cancelPendingRequests can drop it later, then queues it. A null or
     * empty tag becomes TAG.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Cancels every queued or running request carrying this tag. Their listeners are not called.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
