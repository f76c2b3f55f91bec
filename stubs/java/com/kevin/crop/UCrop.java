// Stand-in for the kevin crop library's UCrop (not served): a builder that starts the app's own
// crop activity for a result with the source and destination Uris and the crop options as extras.
// The crop activity reads them from the EXTRA_ keys and answers with EXTRA_OUTPUT_URI (cropped
// image) or EXTRA_ERROR (a Throwable), which getOutput/getError read back.
package com.kevin.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    public static final String EXTRA_INPUT_URI = "com.kevin.crop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.kevin.crop.OutputUri";
    public static final String EXTRA_ERROR = "com.kevin.crop.Error";
    public static final String EXTRA_ASPECT_RATIO_X = "com.kevin.crop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.kevin.crop.AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = "com.kevin.crop.MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = "com.kevin.crop.MaxSizeY";
    /** The result code a crop activity answers with when the crop failed. */
    public static final int RESULT_ERROR = 96;

    private final Intent extras = new Intent();
    private Class<? extends Activity> targetActivity;

    private UCrop(Uri source, Uri destination) {
        extras.putExtra(EXTRA_INPUT_URI, source);
        extras.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putExtra(EXTRA_ASPECT_RATIO_X, x);
        extras.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putExtra(EXTRA_MAX_SIZE_X, width);
        extras.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withTargetActivity(Class<? extends Activity> activityClass) {
        targetActivity = activityClass;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
