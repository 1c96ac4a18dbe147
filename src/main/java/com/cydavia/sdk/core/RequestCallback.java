/*
 * Receives the outcome of a CydaviaRequest: either the parsed result or the failure.
 */
package com.cydavia.sdk.core;

public interface RequestCallback<T> {
	public void onSuccess(T response);
	public void onFailure(Throwable e);
}
