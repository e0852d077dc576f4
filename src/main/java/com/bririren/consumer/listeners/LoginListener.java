/*
 * Single callback that hands a login response back as an untyped Object.
 */
package com.bririren.consumer.listeners;

public interface LoginListener {

    void loginCallBack(Object response);
}
