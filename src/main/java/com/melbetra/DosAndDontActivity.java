/*
 * Shows a screen with two buttons that open DosAndDontListActivity with the "Type" extra set to
 * "do" or "dont", and a home button that behaves like back.
 */
package com.melbetra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class DosAndDontActivity extends BaseActivity implements View.OnClickListener {
	public TextView titleText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dos_and_dont_layout);

		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set again on every resume rather than once in initViews.
		titleText.setText("Do's & Dont's");
	}

	public final void initViews() {
		titleText = findViewById(R.id.txtTilte);
		ImageButton homeBtn = findViewById(R.id.btnHome);
		homeBtn.setVisibility(View.VISIBLE);
		homeBtn.setOnClickListener(this);

		findViewById(R.id.btnDosInfo).setOnClickListener(this);
		findViewById(R.id.btnDontInfo).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnDosInfo:
			startActivity(new Intent(this, DosAndDontListActivity.class).putExtra("Type", "do"));
			break;

		case R.id.btnDontInfo:
			startActivity(new Intent(this, DosAndDontListActivity.class).putExtra("Type", "dont"));
			break;

		case R.id.btnHome:
			onBackPressed();
			break;
		}
	}

}
