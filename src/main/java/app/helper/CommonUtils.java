/*
 * Static helpers for an Android app. They decode large image files at a reduced sample size and
 * write bitmaps or captured views to JPEG files in the external cache directory. They also read a
 * file into a String and parse it as a route with Gson, hide the keyboard, open URLs, request
 * storage permission, show an app-settings dialog and switch the app locale. No state is kept
 * between calls; captureViewToFile relies on checkStoragePermission, and parseRoute relies on
 * readFileAsString. Several methods log failures and report them through a return value of "" or
 * null rather than throwing.
 */
package app.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.TextUtilsCompat;
import android.support.v7.app.AlertDialog;

import com.melbetra.R;
import com.melbetra.pojo.PojoGoogleRoute;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Locale;

public class CommonUtils {
    /**
     * First reads only the image dimensions (inJustDecodeBounds), then picks a power-of-two sample
     * size from the axis that differs more from the target size. dstWidth and dstHeight must not
     * be zero, because the ratio uses integer division.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int dstWidth, int dstHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // For example, a 4000x3000 source with a 1000x1000 target gives a height gap of 2000 and a
        // width gap of 3000, so the width is used.
        Boolean scaleByHeight = Math.abs(options.outHeight - dstHeight) >= Math.abs(options.outWidth - dstWidth);
        double sampleSize;
        // Images below this size skip sampling; they keep a sample size of 0, which decodes at
        // full size.
        if (options.outHeight * options.outWidth * 2 >= 1638) {
            //compute a power-of-two sample size
            double ratio = scaleByHeight ? options.outHeight / dstHeight :
                    options.outWidth / dstWidth;
            // Rounds the ratio down to a power of two: a ratio of 4 gives 4, and a ratio of 3
            // gives 2^floor(log2 3) = 2. A source smaller than the target gives a ratio of 0, so
            // log is negative infinity and the sample size becomes 0.
            sampleSize = (int) Math.pow(2d, Math.floor(
                    Math.log(ratio) / Math.log(2d)));
        } else {
            sampleSize = 0.0;
        }

        //Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inTempStorage = new byte[128];

        //retry with a doubled sample size until loaded properly
        while (true) {
            // Each decode that throws or runs out of memory doubles the sample size before trying
            // again, for example 4 becomes 8, and a full-size try (0 or 1) becomes 2.
            try {
                options.inSampleSize = (int) sampleSize;
                return BitmapFactory.decodeFile(pathName, options);

            } catch (Exception | OutOfMemoryError e) {
                sampleSize = Math.max(2.0, sampleSize * 2.0);
            }
        }

    }

    /**
     * Reads the whole file, then maps its JSON onto PojoGoogleRoute. If reading fails, the null
     * string makes Gson return null.
     */
    public static PojoGoogleRoute parseRoute(Activity activity, String routesFilePath) {
        String jsonString= CommonUtils.readFileAsString(routesFilePath);

        Gson gson = new Gson();
        return gson.fromJson(jsonString, PojoGoogleRoute.class);
    }

    /**
     * Convert Bitmap to File
     *
     * @param context - getContext
     * @param bitmap- get Bitmap
     */
    public static String saveBitmapToCache(Context context, Bitmap bitmap) {
        // Compresses to memory first at JPEG quality 90, so no file is created if compression
        // fails.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File file;
        File directory = context.getExternalCacheDir();
        FileOutputStream fo;
        try {
            // The file is named after the current time in milliseconds. Two saves within the same
            // millisecond collide, in which case createNewFile returns false and the method
            // returns "".
            file = new File(directory, Calendar.getInstance().getTimeInMillis() + ".jpg");
            if (!file.createNewFile()) {

                return "";
            }
            fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());


            // Hands the new file to the media scanner so that it is indexed as a JPEG image.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
            fo.close();

            return file.getAbsolutePath();

        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }

    }

    /**
     * capture View to File
     *
     * @param context - getContext
     * @param view- View to Capture
     */
    public static String captureViewToFile(Context context, View view) {
        // Returns "" without capturing when permission is not yet granted; the check itself may
        // start a permission request.
        if (!checkStoragePermission(context)) {
            return "";
        }
        // The drawing cache must be enabled before getDrawingCache returns the rendered view; it
        // is switched off again before returning.
        view.setDrawingCacheEnabled(true);

        Bitmap bitmap = view.getDrawingCache();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

        File file;
        File directory = context.getExternalCacheDir();

        FileOutputStream ostream;
        String path = "";
        try {
            // Uses a fixed name, so each capture overwrites the previous tmp.jpg.
            file = new File(directory, "tmp.jpg");

            file.createNewFile();

            ostream = new FileOutputStream(file);

            ostream.write(bytes.toByteArray());
            ostream.close();

            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Turns the drawing cache off whether or not the write succeeded; on failure the returned
        // path stays "".
        view.setDrawingCacheEnabled(false);
        return path;
    }

    /**
     * read File Convert to String
     *
     * @param filePath - get filePath to Reader
     */
    public static String readFileAsString(String filePath) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(filePath));
            // The buffer is sized from available(), one read fills it, and the bytes are decoded
            // with the platform default charset.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, Charset.defaultCharset());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so callers get null rather than an empty string.
        return null;
    }

    /**
     * @param activity - used to get Current Activity
     * @category - hides the soft keyboard in current activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm;
        IBinder windowToken = null;
        try {
            imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token, and the keyboard is left as it is.
            if (activity.getCurrentFocus() != null)
                windowToken = activity.getCurrentFocus().getWindowToken();

            if (windowToken != null && imm != null) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception ex) {
            Log.e(activity.getClass().getSimpleName() + " hideKeyBoard", ex.toString());
        }
    }

    /**
     * @param context - used to get Current Application Context
     * @param url-    used to get From URL
     * @category - open any given url
     */
    public static void openUrl(Context context, String url) {

        // Any URL the system cannot handle raises ActivityNotFoundException, which is logged
        // instead of crashing the caller.
        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(i);
        } catch (final ActivityNotFoundException e) {
            Log.e("openUrl", e.toString());
        }

    }

    /**
     * @param context - used to get Current Application Context
     * @return true if the storage permission is already available
     * @category -check Storage in Current Context
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkStoragePermission(Context context) {

        // Checks only on LOLLIPOP_MR1 and later; older versions return true at once. The context
        // must be an Activity, because it is cast for the request calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 &&
                (ContextCompat.checkSelfPermission(context,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED)
                ) {
            // Shows an explanation dialog before asking when the system recommends one, and
            // otherwise asks directly. Both paths use the same request code, so the activity's
            // result callback sees one code.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)) {

                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                alert.setCancelable(true);
                alert.setTitle("Permission necessary");
                alert.setMessage("External storage permission is necessary");
                alert.setPositiveButton(android.R.string.yes, (di, i) -> ActivityCompat.requestPermissions((Activity) context,
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 123));

                alert.create().show();


            } else ActivityCompat.requestPermissions((Activity) context,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            // Returns false at once; whether permission was granted arrives later through the
            // activity's permission result callback.
            return false;
        }
        return true;
    }

    /**
     * @param activity - used to get Current Activity
     * @category - shows a dialog that leads to the application settings
     */
    public static void showSettingsDialog(final Activity activity) {
        try {
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The positive button opens this app's details page in system settings; the
                    // negative button dismisses the dialog and then calls onBackPressed on the
                    // activity.
                    switch (i) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            dialogInterface.dismiss();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialogInterface.dismiss();
                            activity.onBackPressed();
                            break;
                    }
                }
            };

            AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Dialog);
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            alert.setMessage(activity.getResources().getString(R.string.ur_location_temporary_unavailable));
            alert.setPositiveButton(activity.getResources().getString(R.string.settings), listener);
            alert.setNegativeButton(activity.getResources().getString(android.R.string.cancel), listener);
            alert.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param context -that is set language to getConfig
     * @param language-   used to get language Value
     * @category - Change any language to application
     */
    public static void setLocale(Context context, String language) {
        // Changes both the JVM default locale and the locale of this context's resources, so
        // resource strings loaded after the call use the new language.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy of the configuration, which updateConfiguration then applies to the
        // resources.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        TextUtilsCompat.getLayoutDirectionFromLocale(locale);
    }
}
