package com.melbetra;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Base screen that keeps the current activity in the static appContext and asks for the phone
 * permissions the emergency call and the SIM number need.
 */
public class FragmentBaseActivity extends BaseActivity {

	public static Context appContext;

	/**
	 * The answer to this request reaches onRequestPermissionsResult with request code 2.
	 */
	public int phonePermissionRequestCode = 0x02;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set again on resume so that appContext names the activity in front after the user
		// returns from another screen.
		appContext = this;
	}

	public void requestPhonePermissions() {
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_SMS }, phonePermissionRequestCode);
	}
}
