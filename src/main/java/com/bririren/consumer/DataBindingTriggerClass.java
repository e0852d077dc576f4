package com.bririren.consumer;

/**
 * Empty class that makes the build run data binding code generation.
 */
public class DataBindingTriggerClass {}
