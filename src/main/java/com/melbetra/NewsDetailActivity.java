/*
 * Reads a serialized news object from the intent, fills the screen's title, date and details
 * texts, and loads its picture with Glide.
 */
package com.melbetra;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbetra.pojo.HajnewsMobResult;

/**
 * Shows one news item passed in the "News" extra: its title, date, picture and details.
 */
public class NewsDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);

		// The News extra must hold a HajnewsMobResult: a missing one gives null and makes the
		// setText calls below throw, and another type fails the cast.
		HajnewsMobResult news = (HajnewsMobResult) getIntent().getSerializableExtra("News");
		((TextView) findViewById(R.id.txtTilte)).setText("Latest News");
		ImageButton backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		((TextView) findViewById(R.id.txtNewsTitle)).setText(news.getTitle());
		((TextView) findViewById(R.id.txtDate)).setText(news.getNewsdate());
		((TextView) findViewById(R.id.txtDescription)).setText(news.getDetails());
		// The picture is cached on disk, and the placeholder shows both while it loads and when
		// the load fails.
		Glide.with(this).load(news.getImage())
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.placeholder)
				.error(R.drawable.placeholder)
				.into((ImageView) findViewById(R.id.news_image));
	}
}
