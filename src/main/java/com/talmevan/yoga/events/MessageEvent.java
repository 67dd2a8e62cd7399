/*
 * Outcome event posted to EventBus observers, made of a success flag and an optional user-facing
 * message. The boolean constructor leaves the message null.
 */
package com.talmevan.yoga.events;

public class MessageEvent {

  private String message;
  private boolean success;


  public MessageEvent() {
  }

  public MessageEvent(boolean success) {
    setSuccess(success);
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public boolean isSuccess() {
    return success;
  }
}
