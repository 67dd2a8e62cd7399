package com.talmevan.yoga.callbacks;

/**
 * Methods to help implementor handle lifecycle-related work.
 */
public interface LifecycleCallbacks
{
    /**
     * Declared in lifecycle order: initialized, started, stopped, released.
     */
    public void onInitialized();

    public void onStarted();

    public void onStopped();

    public void onReleased();
}
