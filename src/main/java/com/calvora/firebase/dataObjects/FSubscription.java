/*
 * Carries the state of one subscription purchase: platform, SKU, purchase token, an active-until
 * value and a set of status flags. It is a plain bean with no logic beyond its accessors and
 * toString, which renders every field.
 */
package com.calvora.firebase.dataObjects;

import androidx.annotation.Keep;

import annotations.FirebaseDataObject;

@FirebaseDataObject
@Keep
public class FSubscription {
  private String platform;

  private String sku;

  private String purchaseToken;

  /**
   * Typed as Object so it accepts whatever value the source supplies; callers must check its type
   * and cast before treating it as milliseconds.
   */
  private Object activeUntilMillisec;

  /**
   * The flags use Boolean rather than boolean so each can be null, keeping a missing value apart
   * from false; unboxing a null getter result into a boolean throws NullPointerException.
   */
  private Boolean isEntitlementActive;

  private Boolean isAccountHold;

  private Boolean isFreeTrial;

  private Boolean isGracePeriod;

  private Boolean isPaused;

  private Boolean willRenew;

  public Object getActiveUntilMillisec() {
    return activeUntilMillisec;
  }

  /**
   * Getter and setter both carry the Is prefix, so a bean-style mapper derives the same property
   * name, matching the field, for reading and writing.
   */
  public Boolean getIsAccountHold() {
    return isAccountHold;
  }

  public Boolean getIsEntitlementActive() {
    return isEntitlementActive;
  }

  public Boolean getIsFreeTrial() {
    return isFreeTrial;
  }

  public Boolean getIsGracePeriod() {
    return isGracePeriod;
  }

  public Boolean getIsPaused() {
    return isPaused;
  }

  public String getPlatform() {
    return platform;
  }

  public String getPurchaseToken() {
    return purchaseToken;
  }

  public String getSku() {
    return sku;
  }

  public Boolean getWillRenew() {
    return willRenew;
  }

  public void setActiveUntilMillisec(Object activeUntilMillisec) {
    this.activeUntilMillisec = activeUntilMillisec;
  }

  public void setIsAccountHold(Boolean accountHold) {
    isAccountHold = accountHold;
  }

  public void setIsEntitlementActive(Boolean entitlementActive) {
    isEntitlementActive = entitlementActive;
  }

  public void setIsFreeTrial(Boolean freeTrial) {
    isFreeTrial = freeTrial;
  }

  public void setIsGracePeriod(Boolean gracePeriod) {
    isGracePeriod = gracePeriod;
  }

  public void setIsPaused(Boolean paused) {
    isPaused = paused;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setPurchaseToken(String purchaseToken) {
    this.purchaseToken = purchaseToken;
  }

  public void setSku(String sku) {
    this.sku = sku;
  }

  public void setWillRenew(Boolean willRenew) {
    this.willRenew = willRenew;
  }

  @Override
  public String toString() {
    // String fields are wrapped in single quotes and the rest are not; null values print as null.
    return "FSubscription{" +
          "platform='" + platform + '\'' +
          ", sku='" + sku + '\'' +
          ", purchaseToken='" + purchaseToken + '\'' +
          ", activeUntilMillisec=" + activeUntilMillisec +
          ", isEntitlementActive=" + isEntitlementActive +
          ", isAccountHold=" + isAccountHold +
          ", isFreeTrial=" + isFreeTrial +
          ", isGracePeriod=" + isGracePeriod +
          ", isPaused=" + isPaused +
          ", willRenew=" + willRenew +
          '}';
  }
}
