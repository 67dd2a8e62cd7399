/*
 * Sends app events to Firebase Analytics and writes each one to the Timber log as well. The single
 * instance made by getInstance stores the FirebaseAnalytics handle in a static field, and every
 * static log method uses that field, so getInstance must run once before any other call. Success
 * events are named "Success_" plus the name, and AppSuccess is also used. Errors go out under the
 * fixed name AppError or as "Error_" plus the name, warnings as AppWarning, and screen views as
 * the standard view item event with category screen. Numeric values are sent as int parameters for
 * successes but as strings for errors.
 */
package com.calvora.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import timber.log.Timber;
import com.talmevan.yoga.utils.StringUtils;

public class AnalyticsTracker {

	private static FirebaseAnalytics firebaseAnalytics;
	private static AnalyticsTracker instance;

	private  AnalyticsTracker(Context context)
	{
		// Assigned before setUser runs, since setUser reads this field.
		firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		// Reports the user id none until setUser is called again with a real one.
		setUser("none");
	}

	public static AnalyticsTracker getInstance(Context context)
	{
		// Later calls return the first instance and ignore the context they pass.
		if (instance == null)
		{
			instance = new AnalyticsTracker(context);
		}
		return instance;
	}

	/*
	Set the user id reported to analytics
	 */
	public static void setUser(String username)
	{
		Timber.i("User being set for analytics to: %s", username);
		firebaseAnalytics.setUserId(username);
	}

	/*
		Log a success event with a numeric value
	 */
	public static void logSuccessEvent(String eventName, int value) {
		Timber.i("App Success Event -- %s, %d", eventName,  value);
		Bundle params = new Bundle();
		params.putInt("EventData", value);
		firebaseAnalytics.logEvent("Success_" + eventName, params);
	}

	public static void logAppError(String eventName, String itemName)
	{
		// The value -1 marks an error with no number, and logError sends it as the string "-1".
		logError(eventName, itemName, -1);
	}

	/*
		Log a success event with an item name and a numeric value
	 */
	public static void logSuccessWithValue(String eventName, String eventData, int value) {
		Timber.i("App Success Event -- %s, %s, %d", eventName, eventData, value);
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, eventData);
		params.putInt(FirebaseAnalytics.Param.VALUE, value);
		firebaseAnalytics.logEvent("Success_" + eventName, params);
	}

	/*
		Log an error to the analytics server
	 */
	public static void logError(String eventName, String eventData, long value) {
		Timber.e("App Error -- %s, %s", eventName, eventData);
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
		params.putString("EventData", eventData);
		// The long is turned into text, so 42 is sent as "42".
		params.putString("EventValue", value + "");
		firebaseAnalytics.logEvent("AppError", params);
	}

	/*
		Log a Throwable caught in the app
	 */
	public static void logException(Throwable exception, String errorType)
	{
		logExceptionDetail(exception, errorType,null);
	}

	public static void logExceptionDetail(Throwable error, String context, String detail)
	{
		Timber.e(error, context);
		if (StringUtils.isEmpty(detail))
		{
			// With no detail, a null message is sent as an empty string.
			logAppError(context, (error.getMessage() == null) ? "" : error.getMessage());
		}
		else {
			// Here string concatenation turns a null message into the text null, so a null message
			// with detail x gives "null - x".
			logAppError(context, error.getMessage() + " - " + detail);
		}
	}

	/*
		Log a screen view
	 */
	public static void logScreenView(String screenName)
	{
		Timber.d("Viewing screen - %s", screenName);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
	}

	/*
		Log an error to the analytics server - with no value
	 */
	public static void logErrorEvent(String eventName, String eventData) {
		// The value -1 is passed when no number applies, and it is sent as "-1".
		logErrorWithValue(eventName, eventData, -1);
	}

	/*
		Log an error to the analytics server
	 */
	public static void logErrorWithValue(String eventName, String eventData, long value) {
		Timber.e("App Error -- %s, %s", eventName, eventData);
		Bundle params = new Bundle();
		params.putString("EventData", eventData);
		params.putString("EventValue", value + "");
		// Unlike logError, the event name becomes part of the logged event name, and no item name
		// parameter is added.
		firebaseAnalytics.logEvent("Error_" + eventName, params);
	}

	/*
		Log a warning to the analytics server
	 */
	public static void logWarning(String eventName, String eventData) {
		Timber.e("App Warning -- %s, %s", eventName, eventData);
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
		params.putString("EventData", eventData);
		firebaseAnalytics.logEvent("AppWarning", params);
	}

	/*
		Log success in some measurable form
	 */
	public static void logAppSuccess(String eventName, String eventData) {
		Timber.i("App Success Event -- %s, %s", eventName, eventData);
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
		params.putString("EventData", eventData);
		firebaseAnalytics.logEvent("AppSuccess", params);
	}

	public static void logSuccessData(String eventName, String eventData) {
		Timber.i("App Success Event -- %s, %s", eventName, eventData);
		Bundle params = new Bundle();
		params.putString("EventData", eventData);
		firebaseAnalytics.logEvent("Success_" + eventName, params);
	}
}
