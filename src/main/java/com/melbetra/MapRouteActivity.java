/*
 * Lets the user pick an online or offline map. Both choices open ActivityLocationSelect with a
 * "Type" extra and a "location" value copied from the incoming intent's "type" extra. setupViews
 * reads that value and wires the three buttons to onClick, where the home button goes back.
 */
package com.melbetra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class MapRouteActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleText;
    /**
     * Empty unless the starting intent carried a "type" extra.
     */
    public String locationValue="";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHome:
                onBackPressed();
                break;
            case R.id.btnOnline:
                startActivity(new Intent(this, ActivityLocationSelect.class).
                        putExtra("Type", "online").putExtra("location",locationValue));
                break;
            case R.id.btnOffline:
                startActivity(new Intent(this, ActivityLocationSelect.class).
                        putExtra("Type", "offline").putExtra("location",locationValue));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_and_online_layout);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        titleText.setText("Offline Map");
    }

    public final void setupViews() {

        if (getIntent()!=null){
            if(getIntent().hasExtra("type")){
                // The incoming "type" extra is sent on as "location", and an empty string is used
                // when the key holds no string value.
                locationValue=getIntent().getExtras().getString("type","");
            }
        }
        titleText = findViewById(R.id.txtTilte);
        ImageButton backButton = findViewById(R.id.btnHome);
        // The home button is made visible here and acts as a back button in onClick.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        findViewById(R.id.btnOnline).setOnClickListener(this);
        findViewById(R.id.btnOffline).setOnClickListener(this);
    }
}
