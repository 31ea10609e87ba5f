/*
 * Callback that receives a request's result as an unparsed String, or an error.
 */
package com.calbedor.mobileediting.API;

public interface APIJsonStringRequestListener {
	public void onSuccessful(String result);

	public void onError(int requestType, Exception e);

}
