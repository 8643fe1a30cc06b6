/*
 * Shared base for the app's screens. fetchData makes a blocking HTTPS GET and uses Gson to parse
 * the JSON body into the class of a default object the caller passes in. On a timeout, a non-200
 * reply or any other error except HttpRetryException, it posts to serverErrorHandler, which shows
 * a single server-error dialog on whichever screen last set currentActivity in onCreate or
 * onResume. The flags dialogShowing and serverDialogShowing (static) and networkDialogShowing (per
 * instance) stop each kind of dialog from stacking, and the dialogs' button and cancel listeners
 * reset them. A progress dialog opened with showProgressDialog is closed through
 * dismissProgressDialog, which routes the close through dismissHandler.
 */
package com.melbetra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

import web.request.RequestParam;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpRetryException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Static so that the static serverErrorHandler has a screen to build its dialog on; it points
	 * to the screen that most recently ran onCreate or onResume.
	 */
	public static Context currentActivity;

	/**
	 * Per instance, so each screen can show its own no-network dialog, but only one at a time.
	 */
	public boolean networkDialogShowing = false;

	/**
	 * Shared by showErrorDialog and the server-error dialog: while it is true, showErrorDialog
	 * drops its message.
	 */
	public static boolean dialogShowing;
	public static boolean serverDialogShowing;// To fix repeated
												// serverError dialog.

	public ProgressDialog progressDialog;

	/**
	 * Returns the field as it is, which is null until showProgressDialog has run once on that
	 * activity.
	 */
	public static ProgressDialog getProgressDialog(BaseActivity bActivity) {
		return bActivity.progressDialog;
	}

	// TO FETCH DATA
	public Object fetchData(String url, List<RequestParam> nameValuePairs,
			Object resultObject, String json, int time) {
		// Any failure returns the passed-in resultObject unchanged, so callers receive their
		// empty default object, not null.
		try {
			System.out.println(url);
			// Set the connection timeout
			HttpsURLConnection conn = (HttpsURLConnection) new URL(url)
					.openConnection();
			// The same timeout bounds connecting and each read of the body.
			conn.setConnectTimeout(time);
			conn.setReadTimeout(time);
			// getResponseCode sends the request and waits for the status; the call on the next
			// line reads the same stored response.
			Log.v("Status Code", "" + conn.getResponseCode());
			if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
				// The stream is closed once parsed, on success or failure.
				try (InputStream is = conn.getInputStream()) {
					Gson gson = new Gson();
					// Gson builds a new object of the default's runtime class, so resultObject
					// must be non-null and of the expected response type. Gson returns null for an
					// empty body, so callers can receive null.
					resultObject = gson.fromJson(new InputStreamReader(is),
							resultObject.getClass());
				}
			} else {
				// serverErrorHandler never reads arg1, so any message it receives opens the
				// dialog.
				Message msg = new Message();
				msg.arg1 = 1;
				serverErrorHandler.sendMessage(msg);
			}
		} catch (ConnectTimeoutException e) {
			Message msg = new Message();
			msg.arg1 = 1;
			serverErrorHandler.sendMessage(msg);
		} catch (SocketTimeoutException e) {
			Message msg = new Message();
			msg.arg1 = 1;
			serverErrorHandler.sendMessage(msg);
		} catch (HttpRetryException httpre) {

			// getMessage() can be null, which prints as "null".
			Log.v("Status Code", "" + httpre.getMessage());
			System.out.println(httpre.getMessage());

		} catch (Exception e) {

			// getMessage() can be null here too.
			Log.v("Status Code", "" + e.getMessage());
			System.out.println(e.getMessage());
			Message msg = new Message();
			msg.arg1 = 1;
			serverErrorHandler.sendMessage(msg);
		}

		return resultObject;
	}

	/**
	 * With isFinish true, OK finishes every activity registered in MyApplication.allActivities and
	 * then the passed activity. With isFinish false, OK only closes the dialog.
	 */
	public void showAlertDialog(final Activity activity, String msg,
			final boolean isFinish) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);
		alertDialogBuilder.setTitle(getString(R.string.message));
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton(getString(R.string.ok),
				(dialogInterface, i) -> {

					if (isFinish) {
						if (MyApplication.allActivities != null
								&& MyApplication.allActivities.size() > 0) {
							for (Activity registeredActivity : MyApplication.allActivities) {
								registeredActivity.finish();
							}
						}
						activity.finish();
					}
				});
		// Cancelling clears the shared dialogShowing flag, which lets the next showErrorDialog
		// through.
		alertDialogBuilder.setOnCancelListener(dialog -> {
			dialogShowing = false;
		});
		alertDialogBuilder.show();
	}

	public void showProgressDialog(Context context) {
		// Returns early so repeated calls don't stack spinners; otherwise a new dialog replaces
		// the field.
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Please Wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		// Once shown, the dialog is no longer cancelable, so the back key can't close it and only
		// dismissProgressDialog does.
		progressDialog.setCancelable(false);
	}

	// Dialog when server error
	public static Handler serverErrorHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (serverDialogShowing) {
				// Block to happen again.
				return;
			}

			// Both flags are set, so showErrorDialog stays silent while this dialog is up; OK and
			// cancel clear both.
			serverDialogShowing = true;
			dialogShowing = true;

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					currentActivity);
			alertDialogBuilder.setTitle(R.string.message);
			alertDialogBuilder.setMessage(R.string.msg_server);
			alertDialogBuilder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							serverDialogShowing = false;
							dialogShowing = false;
						}
					});

			alertDialogBuilder
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {
							serverDialogShowing = false;
							dialogShowing = false;
						}
					});

			alertDialogBuilder.show();
		}

	};

	/**
	 * Runs on the UI thread, so background callers can use it. Example: if a server-error dialog
	 * is open, a following "no records" message is dropped rather than queued.
	 */
	public void showErrorDialog(final Context context, final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (dialogShowing) {
						return;
					}

					dialogShowing = true;
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					alertDialogBuilder.setTitle(getString(R.string.message));
					alertDialogBuilder.setMessage(msg);
					alertDialogBuilder.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {

									dialogShowing = false;
								}
							});
					alertDialogBuilder
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface arg0) {
									dialogShowing = false;
								}
							});
					alertDialogBuilder.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@SuppressWarnings("deprecation")
	public boolean isLocationEnabled(Context context) {
		int locationMode = 0;
		String locationProviders;

		// From KitKat on, any location mode other than OFF counts as enabled, and a missing
		// setting counts as disabled. On older versions, location is enabled when the list of
		// allowed providers is not empty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				locationMode = Settings.Secure.getInt(
						context.getContentResolver(),
						Settings.Secure.LOCATION_MODE);

			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				return false;
			}

			return locationMode != Settings.Secure.LOCATION_MODE_OFF;

		} else {
			locationProviders = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}

	}

	/**
	 * No flag guards this dialog, so each call shows another one. Settings opens the system
	 * location settings screen, and both buttons then cancel the dialog.
	 */
	public void showLocationSettingsDialog(Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(getResources().getString(R.string.alert_text))
				.setMessage(
						getResources().getString(
								R.string.ur_location_temporary_unavailable));
		dialog.setPositiveButton(getString(R.string.settings),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface,
							int which) {
						Intent myIntent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						context.startActivity(myIntent);
						dialogInterface.cancel();
					}
				});
		dialog.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface,
							int which) {
						dialogInterface.cancel();
					}
				});
		dialog.show();

	}

	/**
	 * True as soon as any network reported by getAllNetworkInfo is connected; an empty array gives
	 * false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
		Boolean isAvailable = false;
		for (NetworkInfo networkInfo : info) {
			if (networkInfo.isConnected()) {
				isAvailable = true;
				break;
			}
		}
		return isAvailable;
	}

	/**
	 * Posts to dismissHandler, so the dialog can be closed from a background thread; the handler
	 * then does the close on the UI thread.
	 */
	public void dismissProgressDialog() {
		Message msg = new Message();
		msg.arg1 = 1;
		dismissHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	public Handler dismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						// The null check covers a dismissal that arrives before any progress
						// dialog was shown.
						if (BaseActivity.getProgressDialog(BaseActivity.this) != null
								&& BaseActivity
										.getProgressDialog(BaseActivity.this)
										.isShowing()) {
							getProgressDialog(BaseActivity.this).cancel();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	};

	public void hideKeyboard() {

		BaseActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
					// If no view has focus, getCurrentFocus returns null; the NullPointerException
					// is caught below and the keyboard is left as it is.
					IBinder binder = BaseActivity.this.getCurrentFocus()
							.getWindowToken();
					if (binder != null && inputManager != null) {
						inputManager.hideSoftInputFromWindow(binder, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	public void applySlideTransition() {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void showNoNetworkDialog() {
		BaseActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (networkDialogShowing) {
						return;
					}

					networkDialogShowing = true;

					DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							switch (whichButton) {
							case DialogInterface.BUTTON_POSITIVE:
								Intent intent = new Intent(
										Settings.ACTION_WIRELESS_SETTINGS);
								// FLAG_ACTIVITY_NEW_TASK opens the system wireless settings as a
								// separate task.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								BaseActivity.this.startActivity(intent);
								// The Settings button, the Cancel button and cancelling all clear
								// the flag, so the dialog can appear again later.
								networkDialogShowing = false;
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								networkDialogShowing = false;
							}
						}

					};
					AlertDialog.Builder builder = new AlertDialog.Builder(
							BaseActivity.this);
					builder.setTitle(getString(R.string.alert_text));
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {
							networkDialogShowing = false;
						}
					});
					builder.setMessage(getString(R.string.u_r_not_in_network))
							.setPositiveButton(getString(R.string.settings),
									dialogListener)
							.setNegativeButton(getString(R.string.cancel),
									dialogListener).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen as the target of server-error dialogs.
		currentActivity = this;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A screen shown again, e.g. after going back, owns the server-error dialog again.
		currentActivity = this;
	}
}
