/*
 * Fetches do's or don'ts a page at a time into one growing list, which a ViewPager shows one item
 * per page. loadItems asks for currentPage with pageSize 10, and each success appends items and
 * updates totalCount. The page-change listener calls loadItems again on reaching the last loaded
 * item. The arrow buttons step the pager, and showArrows hides them at the first item and at the
 * item totalCount makes last. The progress bar's visibility also serves as the in-flight flag that
 * keeps two requests from overlapping.
 */
package com.melbetra;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melbetra.pojo.DodontMobResult;
import com.melbetra.pojo.PojoDoDontMobileRsultList;

import app.adapter.DodontPagerAdapter;
import app.data.ApiClient;
import app.helper.ConnectionHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Pages the do's or the don'ts ("Type" extra "do" or "dont") one item a page, loading the next page
 * when the last loaded item is reached while fewer than recCount are loaded.
 */
public class DosAndDontListActivity extends BaseActivity implements View.OnClickListener {

	public String type;
	public ViewPager pager;
	public DodontPagerAdapter pagerAdapter;
	public ApiClient apiClient;
	/**
	 * Shared by reference with the pager adapter, so appending here and then calling
	 * notifyDataSetChanged is how new pages appear.
	 */
	public List<DodontMobResult> items = new ArrayList<DodontMobResult>();
	/**
	 * currentPage is 1-based; totalCount is the first result's record count.
	 */
	public int currentPage = 1, pageSize = 10, totalCount = 0;
	public ProgressBar progressBar;
	public TextView emptyRecordView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_listing);

		// The Type extra must be present, because it is dereferenced for the title below; any
		// value other than dont (case ignored) titles the screen Do's.
		type = getIntent().getStringExtra("Type");
		apiClient = new ApiClient(0);
		progressBar = findViewById(R.id.progressBar);
		emptyRecordView = findViewById(R.id.txtemptyRecord);
		((TextView) findViewById(R.id.txtTilte)).setText(type.equalsIgnoreCase("dont") ? "Don'ts" : "Do's");
		ImageButton backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		findViewById(R.id.btnLeft).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);

		pager = findViewById(R.id.news_List);
		pagerAdapter = new DodontPagerAdapter(this, type, items);
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showArrows(position);
				// The next page is asked for at the last loaded item, unless it is still loading.
				if (position + 1 == items.size() && items.size() < totalCount && progressBar.getVisibility() != View.VISIBLE) {
					currentPage++;
					loadItems();
				}
			}
		});
		loadItems();
	}

	public void showArrows(int position) {
		findViewById(R.id.btnLeft).setVisibility(position <= 0 ? View.GONE : View.VISIBLE);
		// Until the first success totalCount is 0, so the right arrow stays hidden; with
		// totalCount 25 it shows for positions 0 to 23.
		findViewById(R.id.btnRight).setVisibility(position + 1 >= totalCount ? View.GONE : View.VISIBLE);
	}

	public void loadItems() {
		// Returns before the progress bar is shown, so a later page change can ask again.
		if (!ConnectionHelper.isNetworkConnected(this)) {
			showNoNetworkDialog();
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		apiClient.getApi().getDoDontList(type, currentPage + "", pageSize + "", new Callback<PojoDoDontMobileRsultList>() {
			@Override
			public void success(PojoDoDontMobileRsultList result, Response response) {
				if (result != null && result.getDodontMobResult() != null && result.getDodontMobResult().size() > 0) {
					items.addAll(result.getDodontMobResult());
					try {
						// The first item's recCount becomes totalCount; a non-numeric value keeps
						// the previous count.
						totalCount = Integer.parseInt(result.getDodontMobResult().get(0).getRecCount());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// An empty reply shows the empty text only when nothing was loaded before; items
				// from earlier pages keep it hidden.
				emptyRecordView.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				pagerAdapter.notifyDataSetChanged();
				// Rechecks the arrows, because totalCount may have changed while the current item
				// stayed the same.
				showArrows(pager.getCurrentItem());
			}

			@Override
			public void failure(RetrofitError error) {
				progressBar.setVisibility(View.GONE);
				// The same page is asked for again at the last loaded item.
				currentPage--;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			pager.setCurrentItem(pager.getCurrentItem() + 1);
			break;
		case R.id.btnLeft:
			pager.setCurrentItem(pager.getCurrentItem() - 1);
			break;
		case R.id.btnBack:
			onBackPressed();
			break;
		}
	}
}
