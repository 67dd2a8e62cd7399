/*
 * One shared Observable, created on the first synchronized getInstance call and kept from then on.
 */
package com.talmevan.yoga.events;

import java.util.Observable;

/**
 * The app-wide bus for unlocks (CountedItem): every notification reaches every observer.
 */
public class UnlockEventBus extends Observable {

  private static UnlockEventBus instance;

  public static synchronized UnlockEventBus getInstance() {
    if (instance == null) {
      instance = new UnlockEventBus();
    }
    return instance;
  }

  @Override
  public void notifyObservers(Object event) {
    setChanged();
    super.notifyObservers(event);
  }
}
