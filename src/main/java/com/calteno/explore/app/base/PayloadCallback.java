/*
 * Callback that receives a view whose type implements Payload.
 */
package com.calteno.explore.app.base;

public interface PayloadCallback<T extends Payload> {
    void attachView(T view);
}
