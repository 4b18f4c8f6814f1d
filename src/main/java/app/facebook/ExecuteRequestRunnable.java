/*
 * Wraps a Graph request so it can be posted to the UI thread and started asynchronously there.
 */
package app.facebook;

import com.facebook.Request;

class ExecuteRequestRunnable implements Runnable {
    private final Request request;

    ExecuteRequestRunnable(Request request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.executeAsync();
    }
}
