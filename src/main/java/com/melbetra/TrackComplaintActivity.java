/*
 * Shows the details of one complaint that the starting screen passes in as a serialized extra.
 * onCreate sets the layout and reads the extra, then populateViews sets up the title and back
 * button and fills the four detail fields from it.
 */
package com.melbetra;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melbetra.pojo.POJO_Track_Complain;

/**
 * This class shows the details of a complaint
 */

public class TrackComplaintActivity extends BaseActivity {
    public POJO_Track_Complain.Track_complaintResult complain;
    public TextView txt_mobile_no, txt_complaint_type, txt_status, txt_description;

    /**
     * initializing the objects and views in the layout and setting the data in text views
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_complain);
        // Set both here and in onResume so currentActivity points at this screen whenever it comes
        // back to the foreground.
        currentActivity = this;
        // The cast requires the CompID extra to hold a Track_complaintResult; a missing extra
        // leaves complain null.
        complain = (POJO_Track_Complain.Track_complaintResult) getIntent().getSerializableExtra("CompID");
        populateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        currentActivity = this;
    }

    /**
     * Desc:This method initialize the views
     */
    public final void populateViews() {

        ((TextView) findViewById(R.id.txtTilte)).setText(getResources().getString(R.string.track_complaint));
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt_mobile_no = findViewById(R.id.txt_mobile_no);
        txt_complaint_type = findViewById(R.id.txt_complaint_type);
        txt_status = findViewById(R.id.txt_status);
        txt_description = findViewById(R.id.txt_description);

        // With no complaint, the four fields keep whatever text the layout gives them.
        if (complain != null) {
            txt_mobile_no.setText(complain.getMobileno()); // MOBILENO
            txt_complaint_type.setText(complain.getType()); // TYPE
            txt_status.setText(complain.getStatus()); // STATUS
            txt_description.setText(complain.getDescription());// DESCRIPTION
        }
    }

}
