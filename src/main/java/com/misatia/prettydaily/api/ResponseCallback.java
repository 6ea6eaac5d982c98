package com.misatia.prettydaily.api;

/**
 * The answer to one request, delivered on the main thread. The caller marks it done when it has
 * handled the answer; cancel() marks it done at once and drops an answer still on its way.
 */
public abstract class ResponseCallback {
	private volatile boolean done = false;
	private volatile boolean cancelled = false;

	public abstract void onSuccess(Object data);

	public abstract void onFailure(int code, String message);

	public void setDone(boolean done) {
		this.done = done;
	}

	public boolean isDone() {
		return done;
	}

	public void cancel() {
		cancelled = true;
		done = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
