package com.bririren.consumer.listeners;

/**
 * Marker interface for UI listeners that are registered with and looked up from
 * ApplicationClass by type.
 */
public interface BaseUIListener
{
}
