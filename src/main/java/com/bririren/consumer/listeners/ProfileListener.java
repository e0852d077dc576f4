/*
 * Single callback that hands a response back as an untyped Object for the receiver to cast.
 */
package com.bririren.consumer.listeners;

public interface ProfileListener {

    void listenerCallBack(Object response);
}
