/*
 * Shows news items one per page in a ViewPager, fetching them ten at a time from the API and
 * opening a detail screen when an item is tapped. bindViews wires the views and listeners and then
 * calls loadNews for page 1. The page-change callbacks ask for the next page when the user reaches
 * the last loaded item, and a successful response appends to newsItems, which is the same list the
 * pager adapter holds, before notifying it. totalCount, read from the response, controls the arrow
 * buttons and whether more pages remain. A Timer hides the arrow bar five seconds after scrolling
 * stops.
 */
package com.melbetra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbetra.pojo.HajnewsMobResult;
import com.melbetra.pojo.PojoNewsMobileRsultList;

import app.adapter.NewsPagerAdapter;
import app.data.ApiClient;
import app.helper.CommonUtils;
import app.helper.ConnectionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LatestNewsActivity extends BaseActivity implements NewsPagerAdapter.OnNewsClickListener,
        View.OnClickListener, ViewPager.OnPageChangeListener {

    public TextView emptyRecordView;
    public TextView titleText;
    public ImageButton leftButton, rightButton, backButton;
    public ViewPager newsPager;
    public NewsPagerAdapter pagerAdapter;
    public ApiClient apiClient;
    /**
     * The adapter holds this same list, so it is changed in place here rather than replaced.
     */
    public List<HajnewsMobResult> newsItems = new ArrayList<>();
    /**
     * Set while a hide is scheduled; cancelled and cleared when a new scroll begins.
     */
    public Timer hideTimer;
    /**
     * currentPage is the 1-based page last requested, pageSize is sent with every request, and
     * totalCount stays 0 until a response supplies it.
     */
    public int currentPage = 1, pageSize = 10, totalCount = 0;
    public ProgressBar progressBar;
    public RelativeLayout navigationLayout;

    @Override
    public void onItemClick(int position) {
        HajnewsMobResult result = newsItems.get(position);
        startActivity(new Intent(this, NewsDetailActivity.class).putExtra("News", result));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The left arrow is hidden on the first item and the right arrow on the last counted item,
        // e.g. with totalCount 25, position 24 hides the right arrow.
        if (position <= 0) {
            findViewById(R.id.btnLeft).setVisibility(View.GONE);
            findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
        } else if (position + 1 >= totalCount) {
            findViewById(R.id.btnLeft).setVisibility(View.VISIBLE);
            findViewById(R.id.btnRight).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btnLeft).setVisibility(View.VISIBLE);
            findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
        }

        // Unlike onPageSelected, this check compares position with the list size itself and does
        // not look at the progress bar.
        if (position == newsItems.size() && newsItems.size() != totalCount) {
            currentPage++;
            loadNews();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // When idle, schedule the hide; any other state shows the arrows and cancels a
        // pending hide.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scheduleNavHide();
        } else {
            navigationLayout.setVisibility(View.VISIBLE);
            if (hideTimer != null) {
                hideTimer.cancel();
                hideTimer.purge();
                hideTimer = null;
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
        if (position <= 0) {
            findViewById(R.id.btnLeft).setVisibility(View.GONE);
            findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
        } else if (position + 1 >= totalCount) {
            findViewById(R.id.btnLeft).setVisibility(View.VISIBLE);
            findViewById(R.id.btnRight).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btnLeft).setVisibility(View.VISIBLE);
            findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
        }

        // Reaching the last loaded item, e.g. item 10 of 10 with totalCount 25, requests the next
        // page of 10, unless that page is still loading.
        if (position + 1 == newsItems.size() && newsItems.size() != totalCount && progressBar.getVisibility() != View.VISIBLE) {
            currentPage++;
            loadNews();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight:
                // ViewPager keeps an out-of-range index within its pages, so pressing an arrow at
                // either end leaves the current page unchanged.
                newsPager.setCurrentItem(newsPager.getCurrentItem() + 1);
                break;
            case R.id.btnLeft:
                newsPager.setCurrentItem(newsPager.getCurrentItem() - 1);
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_listing);
        // bindViews also starts the first request.
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume.
        titleText.setText("Latest News");
    }

    public final void setupListeners() {
        backButton.setOnClickListener(this);
        pagerAdapter.setListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        newsPager.addOnPageChangeListener(this);
    }

    public final void loadNews() {
        // The storage permission check runs before every load, whether or not the device is
        // online.
        CommonUtils.checkStoragePermission(this);
        if (ConnectionHelper.isNetworkConnected(this)) {
            // The visible spinner also marks a request in progress, which onPageSelected checks so
            // it does not ask for another page at the same time.
            progressBar.setVisibility(View.VISIBLE);

            // Page number and size are sent as strings, e.g. "2" and "10" for the second request.
            apiClient.getApi().getNews(currentPage + "", pageSize + "", new Callback<PojoNewsMobileRsultList>() {
                @Override
                public void success(PojoNewsMobileRsultList elements, Response response) {
                    if (elements != null && elements.getHajnewsMobResult() != null &&
                            elements.getHajnewsMobResult().size() > 0) {

                        // Page 1 replaces the list so a fresh load starts empty; later pages are
                        // appended.
                        if (currentPage <= 1) {
                            newsItems.clear();
                        }

                        newsItems.addAll(elements.getHajnewsMobResult());

                        try {
                            // The total comes from the first item of each non-empty response; a
                            // value that is not a number leaves the previous totalCount in place.
                            totalCount = Integer.parseInt(elements.getHajnewsMobResult().get(0).getRecCount());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // If nothing has been loaded at all, the empty view is shown and totalCount is
                    // reset so no further page is requested.
                    if (newsItems.size() <= 0) {
                        emptyRecordView.setVisibility(View.VISIBLE);
                        totalCount = 0;
                    } else {
                        emptyRecordView.setVisibility(View.GONE);
                    }

                    progressBar.setVisibility(View.GONE);
                    // The adapter is notified after every successful response, including an empty
                    // one.
                    pagerAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the spinner is hidden and currentPage steps back, so the same page
                    // is asked for again.
                    progressBar.setVisibility(View.GONE);
                    currentPage--;
                }
            });
        } else {
            // Without a connection no request is sent and only the no-network dialog appears.
            showNoNetworkDialog();
        }
    }

    public final void bindViews() {
        apiClient = new ApiClient(0);
        navigationLayout = findViewById(R.id.relLeftRight);
        newsPager = findViewById(R.id.news_List);
        // The adapter receives newsItems itself, so the later appends in loadNews reach it
        // directly.
        pagerAdapter = new NewsPagerAdapter(this, newsItems);
        newsPager.setAdapter(pagerAdapter);
        progressBar = findViewById(R.id.progressBar);
        emptyRecordView = findViewById(R.id.txtemptyRecord);
        titleText = findViewById(R.id.txtTilte);

        leftButton = findViewById(R.id.btnLeft);
        rightButton = findViewById(R.id.btnRight);

        backButton = findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        // Listeners are attached before the first load, so the page callbacks are in place when
        // data arrives.
        setupListeners();
        loadNews();
    }

    /**
     * Hides the arrow bar 5000 ms later; TimerTask runs on the timer's own thread, so the
     * visibility change is posted through runOnUiThread.
     */
    public void scheduleNavHide() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationLayout.setVisibility(View.GONE);
                    }
                });
            }
        };

        // purge() returns how many cancelled tasks it removed, so while a timer exists a new hide
        // is scheduled only if that count is above 0; otherwise a new hide waits until
        // onPageScrollStateChanged clears hideTimer.
        if (hideTimer == null || hideTimer.purge() > 0) {
            hideTimer = new Timer();
            hideTimer.schedule(task, 5000);
        }
    }

}
