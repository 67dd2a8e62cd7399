/*
 * Holds one lazily built Observable; getInstance is synchronized, so racing first calls still
 * share a single instance.
 */
package com.talmevan.yoga.events;

import java.util.Observable;

/**
 * The app-wide bus for purchase results (MessageEvent): every notification reaches every observer.
 */
public class EventBus extends Observable {

  private static EventBus instance;

  public static synchronized EventBus getInstance() {
    if (instance == null) {
      instance = new EventBus();
    }
    return instance;
  }

  @Override
  public void notifyObservers(Object event) {
    setChanged();
    super.notifyObservers(event);
  }
}
