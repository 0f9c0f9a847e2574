/* Stand-in for the Scoreloop SDK: a request whose answer reaches the observer later on the main thread. */
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

public abstract class RequestController {
	interface Job {
		void run() throws Exception;
	}

	final RequestControllerObserver observer;

	protected RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	/* The server does the job when the request arrives; then the answer goes to the observer. */
	void send(final Job job) {
		new Handler(Looper.getMainLooper()).post(() -> {
			try {
				job.run();
			} catch (Exception e) {
				fail(e);
				return;
			}
			observer.requestControllerDidReceiveResponse(this);
		});
	}

	void fail(Exception e) {
		observer.requestControllerDidFail(this, e);
	}
}
