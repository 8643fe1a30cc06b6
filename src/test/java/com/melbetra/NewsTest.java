/*
 * Tests for two paged lists, the latest news and the Do's and Don'ts, which share a ViewPager with
 * the id news_List, left and right arrow buttons, and pages of 10 items fetched as the user
 * reaches the last loaded item. Helpers find the page on screen by its left offset, wait for the
 * adapter to reach a count, and press an arrow a number of times. The last test counts the page
 * requests in the stub server's log to show no page is asked for twice.
 */
package com.melbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        Screens.reset();
    }

    /** The page the pager shows: pages are laid out one pager width apart, in order. */
    static View page(ViewPager pager) {
        // Idling the main looper finishes the layout that follows a page change, so the left
        // offsets read below are current.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Children are not kept in page order, so the page on screen is the one whose left
            // edge is the current index times the width: with a width of 480 and item 2, that is
            // the child at 960.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows");
    }

    static String shown(ViewPager pager) {
        return Screens.texts(page(pager));
    }

    static ViewPager loaded(Activity screen, int count) {
        ViewPager pager = screen.findViewById(R.id.news_List);
        // Pages load asynchronously, so this waits until the adapter holds the expected count.
        Screens.waitFor(() -> pager.getAdapter().getCount() == count);
        return pager;
    }

    static void arrow(Activity screen, int id, int times) {
        for (int i = 0; i < times; i++) {
            Screens.click(screen.findViewById(id));
        }
    }

    static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    static int lineColor(ViewPager pager) {
        // The colour of the first line on the page on screen, green for Do's and red for Don'ts.
        return ((ColorDrawable) page(pager).findViewById(R.id.white_line_1).getBackground()).getColor();
    }

    @Test
    public void newsShowsOneItemAPageAndLoadsTheNextPageAtTheLastLoaded() {
        LatestNewsActivity news = Robolectric.buildActivity(LatestNewsActivity.class).setup().get();
        // The first page brings 10 items.
        ViewPager pager = loaded(news, 10);
        assertTrue(shown(pager).startsWith("Return flights begin from Madinah\n20/07/2024"));
        // At the first item the left arrow is hidden.
        assertEquals(View.GONE, visibility(news, R.id.btnLeft));
        assertEquals(View.VISIBLE, visibility(news, R.id.btnRight));

        arrow(news, R.id.btnRight, 1);
        assertTrue(shown(pager).startsWith("Zamzam cans at the airport"));
        assertEquals(View.VISIBLE, visibility(news, R.id.btnLeft));

        // One press plus these eight reach item 9, the last loaded, which asks for page 2; it
        // brings 2 more items for 12 in all.
        arrow(news, R.id.btnRight, 8);
        loaded(news, 12);
        // Two more presses reach item 11, the last of all, so the right arrow hides.
        arrow(news, R.id.btnRight, 2);
        assertTrue(shown(pager).startsWith("Welcome to the pilgrims of this year"));
        assertEquals(View.GONE, visibility(news, R.id.btnRight));
        arrow(news, R.id.btnLeft, 1);
        assertTrue(shown(pager).startsWith("Khadimul Hujjaj meet pilgrims"));
        assertEquals(View.VISIBLE, visibility(news, R.id.btnRight));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainAtTheLastLoadedItem() throws Exception {
        LatestNewsActivity news = Robolectric.buildActivity(LatestNewsActivity.class).setup().get();
        loaded(news, 10);
        // Eight presses reach item 8, one short of the last loaded item.
        arrow(news, R.id.btnRight, 8);
        // Item 9 is reached while the server is unreachable, so the page 2 request fails and the
        // test waits for the progress bar to go.
        Screens.unreachable(() -> {
            arrow(news, R.id.btnRight, 1);
            Screens.waitFor(() -> visibility(news, R.id.progressBar) == View.GONE);
        });
        // Stepping away and back to item 9 asks for page 2 again, and this time it loads.
        arrow(news, R.id.btnLeft, 1);
        arrow(news, R.id.btnRight, 1);
        loaded(news, 12);
    }

    @Test
    public void tappingANewsItemOpensItsDetails() {
        LatestNewsActivity news = Robolectric.buildActivity(LatestNewsActivity.class).setup().get();
        ViewPager pager = loaded(news, 10);
        arrow(news, R.id.btnRight, 1);
        // The touch area on the page on screen opens that item's details.
        Screens.click(page(pager).findViewById(R.id.rlt_layout_que_menu));
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).startsWith("Latest News\nZamzam cans at the airport\n18/07/2024\n"
                + "Each pilgrim receives one five litre can of Zamzam water at the arrival airport in India.\n"));
        ImageView picture = detail.findViewById(R.id.news_image);
        // The picture holds the placeholder drawable resource.
        assertEquals(R.drawable.placeholder, shadowOf(picture.getDrawable()).getCreatedFromResId());
        Screens.click(detail.findViewById(R.id.btnBack));
        // The back button finishes the details screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void dosAndDontsOpenTheirOwnListsPagedTheSameWay() {
        DosAndDontActivity screen = Robolectric.buildActivity(DosAndDontActivity.class).setup().get();
        Screens.click(screen.findViewById(R.id.btnDosInfo));
        // This intent is kept so the same Do's list can be started again offline at the end.
        Intent dosIntent = shadowOf(screen).getNextStartedActivity();
        DosAndDontListActivity dos = Robolectric.buildActivity(DosAndDontListActivity.class, dosIntent).setup().get();
        ViewPager pager = loaded(dos, 10);
        assertTrue(Screens.texts(dos.getWindow().getDecorView()).startsWith("Do's\n"));
        assertTrue(shown(pager).startsWith("Carry your identity card\nAlways carry"));
        assertEquals(dos.getResources().getColor(R.color.green_back), lineColor(pager));
        assertEquals(View.GONE, visibility(dos, R.id.btnLeft));
        // Nine presses reach item 9, the last loaded, so page 2 adds one item for 11. The right
        // arrow stays visible because item 10 now exists.
        arrow(dos, R.id.btnRight, 9);
        loaded(dos, 11);
        assertEquals(View.VISIBLE, visibility(dos, R.id.btnRight));
        arrow(dos, R.id.btnRight, 1);
        assertTrue(shown(pager).startsWith("Report problems early"));
        assertEquals(View.GONE, visibility(dos, R.id.btnRight));
        assertEquals(View.VISIBLE, visibility(dos, R.id.btnLeft));

        // The Don'ts button on the same first screen opens its own list, with its own title, items
        // and red line.
        Screens.click(screen.findViewById(R.id.btnDontInfo));
        DosAndDontListActivity donts = Robolectric.buildActivity(DosAndDontListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        pager = loaded(donts, 10);
        assertTrue(Screens.texts(donts.getWindow().getDecorView()).startsWith("Don'ts\n"));
        assertTrue(shown(pager).startsWith("Do not carry much cash"));
        assertEquals(donts.getResources().getColor(R.color.red), lineColor(pager));

        // Offline, starting the Do's list shows the not-in-network dialog instead of a page.
        Screens.offline();
        Robolectric.buildActivity(DosAndDontListActivity.class, dosIntent).setup();
        assertTrue(Screens.dialogText().contains(Screens.app().getString(R.string.u_r_not_in_network)));
    }

    @Test
    public void pagesAreRequestedOnlyWhileFewerThanRecCountAreLoaded() {
        // The request log is static and is shared with earlier tests, so only requests made after
        // this size are counted.
        int before = StubServer.received.size();
        LatestNewsActivity news = Robolectric.buildActivity(LatestNewsActivity.class).setup().get();
        loaded(news, 10);
        // Nine presses reach item 9 and load page 2, for 12 items. One back and three forward then
        // reach item 11, the last, which asks for nothing more because every item is loaded.
        arrow(news, R.id.btnRight, 9);
        loaded(news, 12);
        arrow(news, R.id.btnLeft, 1);
        arrow(news, R.id.btnRight, 3);
        Screens.waitFor(() -> visibility(news, R.id.progressBar) == View.GONE);

        // The "Type" extra "dont" picks the Don'ts list without going through the first screen.
        DosAndDontListActivity donts = Robolectric.buildActivity(DosAndDontListActivity.class,
                new Intent().putExtra("Type", "dont")).setup().get();
        loaded(donts, 10);
        arrow(donts, R.id.btnRight, 9);
        loaded(donts, 11);
        arrow(donts, R.id.btnLeft, 1);
        // After 11 are loaded, one back and two forward reach item 10, the last, and ask for no
        // third page.
        arrow(donts, R.id.btnRight, 2);
        Screens.waitFor(() -> visibility(donts, R.id.progressBar) == View.GONE);

        List<String> pages = new ArrayList<>();
        for (String request : StubServer.received.subList(before, StubServer.received.size())) {
            // Only list-page requests, which contain "_mob/", are kept, and everything up to the
            // service path is removed.
            if (request.contains("_mob/")) {
                pages.add(request.replaceAll(".*/Service1.svc/", ""));
            }
        }
        // The path ends in the page number and the page size of 10. There is exactly one request
        // per page, so going back to the end never asks for a page again.
        assertEquals(List.of("hajnews_mob/0/1/10", "hajnews_mob/0/2/10", "dodont_mob/dont/1/10", "dodont_mob/dont/2/10"), pages);
    }
}
