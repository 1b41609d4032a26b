/*
 * Collects free-text feedback and posts it to the "suggestion" action along with the current
 * user's key and id. The activity is its own network listener: it finishes on success and shows
 * the server's message on failure.
 */
package com.lanrono.passenger.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

	private EditText feedBackContent;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_set_feedback);
		setTitle(getString(R.string.set_head_feedback), null, null);
		feedBackContent = (EditText) findViewById(R.id.feed_back_content);
		// The widgets are wired here, so initView and initPresenter stay empty.
		findViewById(R.id.evaluation_commit).setOnClickListener(this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {

	}

	@Override
	public void initPresenter() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.evaluation_commit:
				submitFeedBack();
				break;

		}

	}

	private void submitFeedBack() {
		String content = feedBackContent.getText().toString();
		// Empty or whitespace-only text is rejected with a toast before any request is made.
		if (content.trim().equals("")) {
			showToast(getString(R.string.no_comments));
			return;
		}
		ParamRequest request = new ParamRequest();
		// Sends the untrimmed content with the fixed value 2 alongside the user's key and id.
		String parem = DriverConnect.getSuggestion(AppContext.getUserKey(), AppContext.getUserid(), 2, content);
		request.getNetWorkAction("suggestion", parem, this);

	}

	@Override
	public void success(ReturnMode returnMode) {
		finish();
	}

	@Override
	public void failure(String message) {
		showToast(message);
	}
}
