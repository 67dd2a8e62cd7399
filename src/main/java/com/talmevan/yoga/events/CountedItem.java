/*
 * Mutable holder pairing a name with an integer count. Until set, the name is null and the count
 * is zero.
 */
package com.talmevan.yoga.events;

public class CountedItem {
  private String name;
  private int count;

  public CountedItem() {
  }

  public String getName() {
    return name;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getCount() {
    return count;
  }
}
