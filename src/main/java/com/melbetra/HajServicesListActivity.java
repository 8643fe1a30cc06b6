/*
 * Shows a three-column grid of service tiles and sends each tapped position to a screen, a bottom
 * sheet of three video links, or a dialog of nearby place types. onCreate builds the grid with
 * setupRecyclerView, which registers this activity as the adapter's click listener so onItemClick
 * receives the tapped index, and then calls setupPrivacyDialog. That dialog appears only while the
 * stored "agreed" flag is false. The order of the title string array and iconIds must match the
 * positions handled in onItemClick. Position 7 clears the shared AppState photo fields before
 * opening registration.
 */
package com.melbetra;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;

import com.melbetra.pojo.PojoHomeRow;

import app.adapter.HomeRowAdapter;
import app.data.AppState;
import app.helper.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HajServicesListActivity extends BaseActivity implements HomeRowAdapter.HomeItemClickListener {

    //Handles the click event of the home grid items
    @Override
    public void onItemClick(int position) {
        // intent is assigned in every case that reaches startActivity; the cases that show a
        // dialog, and the default case, return before that call.
        Intent intent;
        // Positions are grid indices in the order setupRecyclerView builds them, so position 0 is
        // the first title with the first icon in iconIds.
        switch (position) {
            case 0:
                try {
                    // A new sheet is built on each tap, and each of its three listeners opens its
                    // link and then dismisses the sheet so it does not stay on screen behind the
                    // opened link.
                    final BottomSheetDialog bottomSheet = new BottomSheetDialog(HajServicesListActivity.this);
                    bottomSheet.setContentView(R.layout.bottomsheet_layout);
                    TextView txtHindi = bottomSheet.findViewById(R.id.txtHindi);
                    TextView txtUrdu = bottomSheet.findViewById(R.id.txtUrdu);
                    TextView txtMalayalam = bottomSheet.findViewById(R.id.txtMalayalam);
                    txtHindi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.openUrl(HajServicesListActivity.this, "https://youtu.be/gCKgX--smQ0");
                            bottomSheet.dismiss();
                        }
                    });
                    txtUrdu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.openUrl(HajServicesListActivity.this, "https://youtu.be/JiF7ds2mfpM");
                            bottomSheet.dismiss();
                        }
                    });
                    txtMalayalam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.openUrl(HajServicesListActivity.this, "https://youtu.be/L_sB9AFwPkc");
                            bottomSheet.dismiss();
                        }
                    });
                    bottomSheet.show();
                } catch (Exception e) {
                    // If building the sheet fails, for example because a text view missing from
                    // the layout comes back null, the trace is printed and the tap has no visible
                    // effect.
                    e.printStackTrace();
                }
                // Returns so the shared startActivity below is never reached with an unassigned
                // intent.
                return;
            case 2:
                intent = new Intent(HajServicesListActivity.this, HajCommitteePiligrimActivity.class);
                break;
            case 3:
                intent = new Intent(HajServicesListActivity.this, PTOPilgrimActivity.class);
                break;
            case 5:
                intent = new Intent(HajServicesListActivity.this, DosAndDontActivity.class);
                break;
            case 7:

                // Shared registration state is reset before each new registration so a previous
                // session's cached photo path, name, size and photo are not carried into the new
                // form.
                AppState.cachedPhotoPath="";
                AppState.cachedPhotoName="";
                AppState.cachedPhotoSize=0;
                AppState.photoUri=null;
                AppState.photoFile=null;

                intent = new Intent(HajServicesListActivity.this, RegistrationOfIndianPilgrimActivity.class);
                break;
            case 1:
                intent = new Intent(HajServicesListActivity.this, ActivityLocationSelect.class);
                // Passes an empty location with type "offline"; MapRouteActivity passes the same
                // two extras but uses the location value it received.
                intent.putExtra("location", "");
                intent.putExtra("Type", "offline");
                break;
            case 4:
                // The dialog starts MiscellaneousActivity itself once an option is picked, so this
                // case returns instead of breaking.
                showNearbyPlacesDialog();
                return;
            case 6:
                intent = new Intent(HajServicesListActivity.this, LatestNewsActivity.class);
                break;
            case 8:
                intent = new Intent(HajServicesListActivity.this, SurveyCoverActivity.class);
                break;
            default:
                // Positions without a case, such as any index of 9 or more, are ignored.
                return;
        }

        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haj_services_list);

        TextView txtPrivacy = findViewById(R.id.text_privacy);
        txtPrivacy.setClickable(true);
        // LinkMovementMethod lets links in this text view respond to taps; setting a clickable
        // flag alone does not do that.
        txtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        // Calls on getSupportActionBar() are guarded because it can return null.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();


        setupRecyclerView();

        // Runs on every onCreate, including after recreation, but shows the dialog only until the
        // user has agreed once.
        setupPrivacyDialog();

    }

    public final void showNearbyPlacesDialog() {
        // These labels are both the dialog rows and the keys the click handler matches by text,
        // ignoring case, e.g. "NEAREST HOSPITAL" gives the type "hospital"; changing a label here
        // without changing its branch leaves type empty.
        final String options[]={"NEAREST RESTAURANT","NEAREST SHOPPING CENTER","NEAREST HOSPITAL","NEAREST PHARMACY","NEAREST MOSQUE"};


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                // Stays empty when no branch matches, and the empty value is still sent as the
                // "type" extra.
                String type="";

                if (options[position].equalsIgnoreCase("NEAREST RESTAURANT")) {
                    type="restaurant";
                } else if(options[position].equalsIgnoreCase("NEAREST SHOPPING CENTER")) {
                    type="shopping_mall";

                }else if(options[position].equalsIgnoreCase("NEAREST HOSPITAL")) {
                    type="hospital";

                }else if(options[position].equalsIgnoreCase("NEAREST PHARMACY")) {
                    type="pharmacy";

                }else if( options[position].equalsIgnoreCase("NEAREST MOSQUE")) {
                    type="mosque";

                }

                Intent intent = new Intent(HajServicesListActivity.this, MiscellaneousActivity.class);

                // The target screen receives "0" under "from" and the place type string under
                // "type".
                intent.putExtra("from", "0");
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });

        builder.show();
    }


    /**
     * Builds one grid tile per title in the home_screen_adapter string array, taking the icon from
     * iconIds at the same index.
     */
    public final void setupRecyclerView() {
        List<PojoHomeRow> lstHome = new ArrayList<>();

        int[] iconIds = new int[]{
                R.drawable.how__to_perform_haj_icon,
                R.drawable.ic_vector_map,
                R.drawable.hcio_pilgrims_information_icon,
                R.drawable.pto_pilgrims_information_icon,
                R.drawable.ic_miscellaneous_services_icon,
                R.drawable.does_dont_icon,
                R.drawable.latest_news_icon,
                R.drawable.local_indian_haji_registration_icon,
                R.drawable.ic_survey
        };

        // The number of titles in this array sets the number of tiles, and their order fixes the
        // positions used by onItemClick.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.home_screen_adapter));

        // The loop runs over the title count, so a string array longer than iconIds (nine icons)
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.size(); i++) {
            PojoHomeRow row = new PojoHomeRow();
            row.setResId(iconIds[i]);
            row.setStrTitle(titles.get(i));
            lstHome.add(row);
        }

        RecyclerView rv = findViewById(R.id.listViewLocator);
        // Three columns, so nine titles fill three full rows.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv.setLayoutManager(layoutManager);
        //Set adapter for the row items in the gridlayout
        HomeRowAdapter adapter = new HomeRowAdapter(this, lstHome);
        // Taps reach onItemClick with the adapter position of the tile.
        adapter.setItemClickListener(this);
        rv.setAdapter(adapter);
    }

    public final void setupPrivacyDialog(){
        // The "agreed" flag in the default preferences keeps consent across launches; getBoolean
        // returns false when the key is absent, so the dialog is shown on first launch.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean agreed = prefs.getBoolean("agreed", false);

        String strPrivacy="We are collecting User's data such as mobile number and Passport to trace user in case of any untimely event like death or missing complaint while doing Haj. Kindly check below privacy policy URL. \n https://consulate.example/privacy-policy.php";
        SpannableString s=new SpannableString(strPrivacy);
        Linkify.addLinks(s, Linkify.WEB_URLS);

        if (!agreed) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Terms & Condition");
            // Back and outside taps cannot close the dialog, so it ends only through Agree or
            // Cancel.
            builder.setCancelable(false);
            builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("agreed", true);
                    // commit writes the flag synchronously, so it is stored before the click
                    // handler returns.
                    editor.commit();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel closes this screen without storing the flag, so the dialog appears
                    // again the next time the activity is created.
                    finish();
                }
            });

            String termsAndCondition="We are collecting User's data such as mobile number and Passport to trace user in case of any untimely event like death or missing complaint while doing Haj. <br> <br> Kindly check <a href=\"https://consulate.example/privacy-policy.php\">Privacy Policy</a>";

            // Html.fromHtml turns the br tags into line breaks and the anchor into a link span
            // showing the text "Privacy Policy".
            builder.setMessage(Html.fromHtml(termsAndCondition));

            //apply to show message and link
            TextView messageView = builder.show().findViewById(android.R.id.message);

            // The movement method can only be set after show(), because the message view exists
            // only once the dialog is built; without it the link span is displayed but does not
            // respond to taps.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
