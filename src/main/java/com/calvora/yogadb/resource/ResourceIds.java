/*
 * Looks up resource ids by name at run time in the app's package, under the raw or drawable type.
 * On a miss getIdentifier gives 0; both lookups then log it to analytics and the error log and
 * return 0, which callers must check.
 */
package com.calvora.yogadb.resource;

import android.content.Context;

import timber.log.Timber;

import com.calvora.analytics.AnalyticsTracker;

public class ResourceIds {

    public static int getRawResourceId(String name, Context context) {
        Timber.d("raw identifier = %s", name);
        // The type sits in the name as a prefix, so intro becomes raw/intro and the type argument
        // is null.
        int resourceId = context.getResources().getIdentifier("raw/" + name, null, context.getPackageName());
        if(resourceId == 0){
            AnalyticsTracker.logAppError("rawResourceNotFound", "raw resource not found for name - " + name);
            Timber.e("Unable to find the resource for name - %s", name);

        }
        return resourceId;
    }


    public static int getImageResourceId(String imageName, Context context){

        String resourceIdentifier = "drawable/" + imageName;
        Timber.d( "image identifier = %s", resourceIdentifier);
        int resourceId = context.getResources().getIdentifier(resourceIdentifier, null, context.getPackageName());
        if(resourceId == 0){
            AnalyticsTracker.logAppError("imageResourceNotFound", "image resource not found for name - " + resourceIdentifier);
            Timber.e( "Unable to find the image resource for name - %s", imageName);
            return 0;
        }else
            return resourceId;
    }

}
