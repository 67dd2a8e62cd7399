package com.talmevan.yoga.events;

import java.util.Observable;

/**
 * The app-wide bus for unlocks (CountedItem): every notification reaches every observer.
 */
public class EventBus2 extends Observable {

  private static EventBus2 instance;

  public static synchronized EventBus2 getInstance() {
    if (instance == null) {
      instance = new EventBus2();
    }
    return instance;
  }

  @Override
  public void notifyObservers(Object event) {
    setChanged();
    super.notifyObservers(event);
  }
}
