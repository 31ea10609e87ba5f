/*
 * Generic callback that receives a typed result on success, or an error with its request type.
 */
package com.calbedor.mobileediting.API;

public interface APIRequestListener<T> {

    public void onSuccessful(T result);

    public void onError(int requestType, Exception e);

}
