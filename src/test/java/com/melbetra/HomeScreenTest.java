/*
 * Robolectric tests of the home screen: the terms dialog on first start, the nine service tiles
 * and the screen or dialog each one opens. start builds the activity through setup, so any dialog
 * it shows at startup already exists when the helper returns. startAgreed stores the "agreed"
 * preference before that, so the terms dialog does not show. clickTile clicks one tile and hands
 * back the intent it started, or null when it started none.
 */
package com.melbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        // Runs before every test in this class.
        Screens.reset();
    }

    HajServicesListActivity start() {
        return Robolectric.buildActivity(HajServicesListActivity.class).setup().get();
    }

    HajServicesListActivity startAgreed() {
        // commit writes the preference at once, so it is already stored when the activity reads it
        // on startup.
        PreferenceManager.getDefaultSharedPreferences(Screens.app()).edit().putBoolean("agreed", true).commit();
        return start();
    }

    Intent clickTile(HajServicesListActivity home, int position) {
        RecyclerView tiles = home.findViewById(R.id.listViewLocator);
        // getChildAt counts attached children, so the index matches the tile position only while
        // the list has not scrolled.
        tiles.getChildAt(position).performClick();
        // getNextStartedActivity consumes the recorded intent, so each click is checked against
        // its own intent only.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void termsShowOnFirstStartAndAgreeIsRemembered() {
        start();
        assertTrue(Screens.dialogText().contains("Terms & Condition"));
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(Screens.app()).getBoolean("agreed", false));

        // The latest dialog is kept so that, after a second start, an unchanged latest dialog
        // proves the stored agreement stopped the terms from showing again.
        Dialog first = ShadowDialog.getLatestDialog();
        HajServicesListActivity second = start();
        assertEquals(first, ShadowDialog.getLatestDialog());
        // Nine tiles, positions 0 to 8, which the tile tests below address by index.
        assertEquals(9, ((RecyclerView) second.findViewById(R.id.listViewLocator)).getAdapter().getItemCount());
    }

    @Test
    public void cancellingTheTermsClosesTheApp() {
        HajServicesListActivity home = start();
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(home.isFinishing());
        // Cancelling finishes the screen and stores no agreement, so the terms would show again on
        // the next start.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(Screens.app()).getBoolean("agreed", false));
    }

    @Test
    public void eachTileStartsItsScreen() {
        HajServicesListActivity home = startAgreed();
        // Positions 0 and 4 are null because those tiles open a dialog instead of a screen; the
        // video and nearby tests cover them.
        Class<?>[] screens = { null, ActivityLocationSelect.class, HajCommitteePiligrimActivity.class, PTOPilgrimActivity.class, null,
                DosAndDontActivity.class, LatestNewsActivity.class, RegistrationOfIndianPilgrimActivity.class, SurveyCoverActivity.class };
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                assertEquals(screens[i].getName(), clickTile(home, i).getComponent().getClassName());
            }
        }
        // Tile 1 is clicked again because the loop only checked the target class, not the extras.
        Intent map = clickTile(home, 1);
        assertEquals("", map.getStringExtra("location"));
        assertEquals("offline", map.getStringExtra("Type"));
    }

    @Test
    public void videoTileOpensTheThreeGuideVideos() {
        HajServicesListActivity home = startAgreed();
        int[] languages = { R.id.txtHindi, R.id.txtUrdu, R.id.txtMalayalam };
        String[] videos = { "https://youtu.be/gCKgX--smQ0", "https://youtu.be/JiF7ds2mfpM", "https://youtu.be/L_sB9AFwPkc" };
        for (int i = 0; i < languages.length; i++) {
            // A null intent means the video tile started nothing itself and only showed the
            // language sheet.
            assertEquals(null, clickTile(home, 0));
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(languages[i]).performClick();
            Intent video = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertEquals(videos[i], video.getDataString());
            // Choosing a language also dismisses the sheet, so the next pass opens a fresh one.
            assertFalse(sheet.isShowing());
        }

        // With no app for the address, nothing opens and the home screen stays.
        shadowOf(Screens.app()).checkActivities(true);
        // With activity checking on, an intent no installed app can handle is not recorded as
        // started, so the null below shows the click started nothing and the test went on without
        // failing.
        clickTile(home, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtHindi).performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void nearbyTileOpensTheChosenPlaceType() {
        HajServicesListActivity home = startAgreed();
        clickTile(home, 4);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 4 of the type list maps to the "mosque" type, which reaches MiscellaneousActivity
        // as the "type" extra.
        shadowOf(types).performItemClick(4);
        Intent nearby = shadowOf(home).getNextStartedActivity();
        assertEquals(MiscellaneousActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals("mosque", nearby.getStringExtra("type"));
    }
}
