/*
 * Lets the user pick a place on an AMap map with a centre pin, and returns it to the caller as
 * result extras. Panning the map at an unchanged zoom searches for nearby POIs around the camera
 * target. Typing in the edit text or the menu SearchView searches by keyword through
 * SearchPlacePresenterImpl instead. Results arrive in setPoiItemList, which fills the list. A list
 * click either finishes with the chosen place or, when math_flag is non-zero, asks the presenter
 * for match points. setMatchPoints may then open MathItemsActivity, whose OK result
 * onActivityResult passes back to the caller.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.AddressAdapter;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.conect.MyLocationInfo;
import com.lanrono.passenger.entity.MatchPoint;
import com.lanrono.passenger.entity.OldPlaceMode;
import com.lanrono.passenger.presenter.SearchPlacePresenterImpl;
import com.lanrono.passenger.util.AMapUtil;
import com.lanrono.passenger.view.SearchPlaceView;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索周边
 * 
 */
public class PoiPlaceActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
		SearchPlaceView, AMap.OnMapTouchListener {

	private ListView mPoiItemSearchListView;
	/**
	 * Replaced by each non-null result in setPoiItemList. onItemClick reads it by list position,
	 * and onDestroy sets it to null.
	 */
	private List<PoiItem> mPoiItemList = new ArrayList<PoiItem>();
	/**
	 * getNewAnimationSet bounces this pin each time a nearby search starts.
	 */
	ImageView mMapViewCenterAnimationImage; // 标志大头针
	EditText mSearchText;
	LatLonPoint latLonPoint;
	GeocodeQuery queryName;
	AMap aMap;
	/**
	 * Last seen camera zoom. onCameraChangeFinish compares it with the new zoom to tell a pan
	 * (search again) from a zoom (just record the new level).
	 */
	float zoom;
	MapView mAmapMapView;
	SearchPlacePresenterImpl searchPlacePresenter;
	/**
	 * Start from the LAT/LONG extras, then follow the camera target whenever a nearby search is
	 * made.
	 */
	Double lats, longs;
	private ProgressBar mProgressBar;
	/**
	 * Current query text, read by doSearchQuery(). onTextChanged stores it trimmed and
	 * onQueryTextChange stores it untrimmed.
	 */
	String keyWord = "";
	/**
	 * Read from the "math_flag" extra. 0 finishes directly on an item click; any other value goes
	 * through getLatLngItemPoint and setMatchPoints.
	 */
	private int mathFlag = 0;// 是否搜索页面要去搜索可选点

	/**
	 * 标志图标动画 （上移，结束后再下移）
	 * AnimationSet 动画实体类，里边有一个TranslateAnimation（平移动画实体类）
	 */
	private AnimationSet getNewAnimationSet() {
		// The first set lifts the pin 30 px over 200 ms. Its end listener then starts a second set
		// from -30 back to 0, so the pin bounces once per call.
		AnimationSet mAnimationSet = new AnimationSet(true);
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -30);
		animation.setDuration(200);
		animation.setRepeatCount(0);
		mAnimationSet.addAnimation(animation);
		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AnimationSet mAnimationSet = new AnimationSet(true);
				TranslateAnimation animation2 = new TranslateAnimation(0, 0,
						-30, 0);
				animation2.setDuration(200);
				animation2.setRepeatCount(0);
				mAnimationSet.addAnimation(animation2);
				mMapViewCenterAnimationImage.startAnimation(mAnimationSet);
			}
		});
		return mAnimationSet;
	}

	/**
	 * 设置PoiItemListView的可见性。
	 * 
	 * @param visable true 显示进度条并隐藏列表
	 */
	final void isPoiItemListViewVisible(boolean visable) {
		// Presenter callbacks can arrive after finish(), so views are left alone once the activity
		// is finishing.
		if (isFinishing()) {
			AppConfig.debug("界面已经回收", "--------------------");
			return;
		}
		// false is the "results ready" state and true is the loading state.
		if (!visable) {
			mProgressBar.setVisibility(View.GONE);
			mPoiItemSearchListView.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			mPoiItemSearchListView.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击搜索按钮开始Poi搜索
	 */
	private void searchAddress() {
		// Whitespace-only input counts as empty and only shows a toast.
		if (mSearchText.getEditableText().toString().trim().equals("")) {
			showToast("地址不能为空");
		} else {
			// setPoiItemList closes this dialog through cancelDialog().
			showDialog("请稍后...");
			mPoiItemSearchListView.setVisibility(View.VISIBLE);
			// Searches with keyWord, which onTextChanged already holds as the trimmed text of this
			// edit text.
			doSearchQuery();
			// 隐藏软键盘
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
		}
	}



	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery() {
		// Does not check for an empty keyword itself; callers check length or the edit text first.
		searchPlacePresenter.getSearchAddress(keyWord);
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery(LatLonPoint latLonPoint) {
		// Saving the point matters: onItemClick falls back to it when there is no result list.
		this.latLonPoint = latLonPoint;
		searchPlacePresenter.getPoiItemList(new LatLng(this.latLonPoint
				.getLatitude(), this.latLonPoint.getLongitude()));
		// Bounces the pin to mark that a search is running for the point under it.
		mMapViewCenterAnimationImage.startAnimation(getNewAnimationSet());
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_place);
		setTitle("", null, null);
	}

	@Override
	public void initPresenter() {
		// Precondition: initView must already have set latLonPoint and the pin image, because
		// doSearchQuery(LatLonPoint) dereferences both.
		searchPlacePresenter = new SearchPlacePresenterImpl(
				getApplicationContext(), this);
		// 打开时的镜头缩放不触发搜索，先搜索一次周边
		doSearchQuery(latLonPoint);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mAmapMapView = (MapView) findViewById(R.id.mapFrament);
		mAmapMapView.onCreate(savedInstanceState);
		mAmapMapView.setOnTouchListener(this);
		mathFlag = getIntent().getIntExtra("math_flag", 0);
		// Without the extras these defaults are used.
		lats = getIntent().getDoubleExtra("LAT", 29.590000d);
		longs = getIntent().getDoubleExtra("LONG", 106.540000d);
		// A LAT extra of exactly 0.0 means "use the stored current location" when MyLocationInfo
		// has one. Example: LAT=0.0 with no stored location falls to the else branch and gives
		// (0.0, longs).
		if (0.0 == lats && MyLocationInfo.getInfo().getLatLng() != null) {
			com.amap.api.maps.model.LatLng pLatLng = MyLocationInfo.getInfo()
					.getLatLng();
			latLonPoint = new LatLonPoint(pLatLng.latitude, pLatLng.longitude);
		} else {
			latLonPoint = new LatLonPoint(lats, longs);
		}

		mSearchText = (EditText) findViewById(R.id.keyWorldsView);
		// The hint text comes from the caller's "hint" extra.
		mSearchText.setHint(getIntent().getStringExtra("hint"));
		mSearchText.setOnEditorActionListener(this);
		TextView searchButton = (TextView) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);// 搜索按钮
		mProgressBar = (ProgressBar) findViewById(R.id.poi_item_progressbar);
		mMapViewCenterAnimationImage = (ImageView) findViewById(R.id.img_pin);

		RelativeLayout searchBackButton = (RelativeLayout) findViewById(R.id.layout_search_title_back);
		mPoiItemSearchListView = (ListView) findViewById(R.id.poi_item_search_list);
		searchBackButton.setOnClickListener(this);
		mSearchText.addTextChangedListener(this);
		mPoiItemSearchListView.setOnItemClickListener(this);
		mSearchText.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
		View layout = findViewById(R.id.title_bar_eye);
		layout.setVisibility(View.GONE);
		// aMap is null only the first time, so the map is set up and listeners attached once.
		if (aMap == null) {
			aMap = mAmapMapView.getMap();
			UiSettings uiSettings = aMap.getUiSettings();
			uiSettings.setZoomControlsEnabled(false);
			findViewById(R.id.reMyLocation).setOnClickListener(this);
			// The zoom is recorded before animating to level 16. Example: starting zoom 10, the
			// animation ends at 16, and 16 ≠ 10 only updates zoom without searching. The next pan
			// ends at 16 = 16 and searches.
			zoom = aMap.getCameraPosition().zoom;
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					AMapUtil.convertToLatLng(latLonPoint), 16));
			aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition cameraPosition) {

				}
				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									mSearchText.getWindowToken(), 0);
					// 仅平移（缩放级别未变）时才重新搜索周边
					if (zoom == cameraPosition.zoom) {
						// Takes the new camera centre as both the search point and the point
						// returned when there is no list.
						lats = cameraPosition.target.latitude;
						longs = cameraPosition.target.longitude;
						latLonPoint = new LatLonPoint(lats, longs);
						// Shows the spinner and hides the list until setPoiItemList switches back.
						isPoiItemListViewVisible(true);
						doSearchQuery(latLonPoint);
					} else {
						zoom = cameraPosition.zoom;
					}
				}
			});
			aMap.setOnMapTouchListener(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result with data is passed on regardless of requestCode, including 1003 from
		// MathItemsActivity. A cancelled result leaves this screen open.
		if (resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			searchAddress();
			break;
		case R.id.layout_search_title_back:
			finish();
			break;
		case R.id.reMyLocation:
			try {
				// A one-off location fetch. Exceptions are printed and otherwise ignored, so the
				// map does not move.
				Location.getLocation(getApplicationContext()).getLocationInfo(
						new Location.MyLocation() {
							@Override
							public void location(AMapLocation aMapLocation) {
								latLonPoint = new LatLonPoint(aMapLocation
										.getLatitude(), aMapLocation
										.getLongitude());
								// Recentres at zoom 16. If that changes the zoom,
								// onCameraChangeFinish only records it, so the next line searches
								// directly.
								aMap.animateCamera(CameraUpdateFactory
										.newLatLngZoom(AMapUtil
												.convertToLatLng(latLonPoint),
												16));
								doSearchQuery(latLonPoint);
							}
						}, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_home_serch, menu);
		// The action-bar SearchView is a second keyword input alongside the edit text, sharing
		// keyWord and the same search calls.
		searchView = (SearchView) MenuItemCompat.getActionView(menu
				.findItem(R.id.action_search));
		searchView.setIconifiedByDefault(false);
		searchView.setSubmitButtonEnabled(false);
		TextView autoText = ((TextView) searchView
				.findViewById(R.id.search_src_text));
		autoText.setBackgroundResource(R.drawable.editext);

		// 通过反射替换输入框光标样式
		try {
			// Sets the private TextView field through reflection to change the cursor drawable.
			// Any failure is swallowed and the default cursor stays.
			Field mCursorDrawableRes = TextView.class
					.getDeclaredField("mCursorDrawableRes");
			mCursorDrawableRes.setAccessible(true);
			mCursorDrawableRes.set(autoText, R.drawable.edittext_cursor);
		} catch (Exception e) {
		}

		View imgview = searchView
				.findViewById(R.id.search_button);
		// Hidden and given zero size so the collapsed search icon takes no space.
		imgview.setVisibility(View.GONE);
		imgview.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		searchView.clearFocus();
		autoText.setHintTextColor(getResources().getColor(R.color.white));
		searchView.setQueryHint("输入查询地址");
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Searches with keyWord, which onQueryTextChange set to the untrimmed text.
				if (query.length() > 0 && searchPlacePresenter != null)
					searchPlacePresenter.getSearchAddress(keyWord);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				synchronized (this) {
					keyWord = newText;
					// Same branching as onTextChanged, but without trimming, so a query of only
					// spaces still counts as non-empty.
					if (newText.length() > 0) {
						findViewById(R.id.view_search_none).setVisibility(
								View.GONE);
						// The map is paused while keyword results cover it and resumed when the
						// query is cleared.
						mAmapMapView.onPause();
						doSearchQuery();
					} else {
						lats = aMap.getCameraPosition().target.latitude;
						longs = aMap.getCameraPosition().target.longitude;
						latLonPoint = new LatLonPoint(lats, longs);
						isPoiItemListViewVisible(true);
						doSearchQuery(latLonPoint);
						findViewById(R.id.view_search_none).setVisibility(
								View.VISIBLE);
						mAmapMapView.onResume();
					}
				}
				return false;
			}
		});
		return true;
	}

	SearchView searchView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onDestroy sets these references to null. Later callbacks rely on the isFinishing checks
		// rather than on these fields.
		aMap = null;
		mAmapMapView.onDestroy();
		queryName = null;
		searchPlacePresenter = null;
		mPoiItemList = null;
		mPoiItemSearchListView = null;
		mAmapMapView = null;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 搜索
			// 开始进行详细地址搜索
			searchAddress();
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent dataIntent = new Intent();
		LatLng mMathPoint;
		// With a result list, the chosen PoiItem is used. Otherwise the last search point is
		// returned with empty names.
		if (mPoiItemList != null) {
			PoiItem item = mPoiItemList.get(position);
			// placeName is the area name followed by the title. The "county" and "city" extras
			// both take the city name.
			dataIntent.putExtra("placeName", item.getAdName()
					+ item.getTitle());// 标题
			dataIntent.putExtra("streed", item.getAdName());
			dataIntent.putExtra("county", item.getCityName());
			dataIntent.putExtra("city", item.getCityName());
			double lat = item.getLatLonPoint().getLatitude();
			double lon = item.getLatLonPoint().getLongitude();
			dataIntent.putExtra("lat", lat);
			dataIntent.putExtra("lon", lon);
			mMathPoint = new LatLng(lat, lon);
		} else {
			dataIntent.putExtra("placeName", "");
			dataIntent.putExtra("streed", "");
			dataIntent.putExtra("lat", latLonPoint.getLatitude());
			dataIntent.putExtra("lon", latLonPoint.getLongitude());
			mMathPoint = new LatLng(latLonPoint.getLatitude(),
					latLonPoint.getLongitude());
		}
		// With mathFlag 0 the place is returned at once. Otherwise the presenter receives the
		// point and this same intent, which come back in setMatchPoints.
		if (mathFlag == 0) {
			setResult(RESULT_OK, dataIntent);
			finish();
		} else {
			searchPlacePresenter.getLatLngItemPoint(mMathPoint, dataIntent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_location:
			synchronized (this) {
				// Re-runs the keyword search only when there is a keyword; otherwise nothing
				// happens.
				if (keyWord.length() > 0) {
					findViewById(R.id.view_search_none).setVisibility(View.GONE);
					mAmapMapView.onPause();
					doSearchQuery();
				}
			}
			break;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The MapView's lifecycle calls must be forwarded from the activity's own lifecycle
		// methods.
		mAmapMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mAmapMapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		mAmapMapView.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every edit starts a search. Empty text switches back to a nearby search around the
		// current camera centre and shows view_search_none.
		keyWord = s.toString().trim();
		if (keyWord.length() > 0) {
			findViewById(R.id.view_search_none).setVisibility(View.GONE);
			mAmapMapView.onPause();
			doSearchQuery();
		} else {// 此地址
			lats = aMap.getCameraPosition().target.latitude;
			longs = aMap.getCameraPosition().target.longitude;
			latLonPoint = new LatLonPoint(lats, longs);
			isPoiItemListViewVisible(true);
			doSearchQuery(latLonPoint);
			findViewById(R.id.view_search_none).setVisibility(View.VISIBLE);
			mAmapMapView.onResume();
		}
	}

	/**
	 * Map touches only hide the soft keyboard.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
		// Returning true marks the event as consumed, so the MapView's own onTouchEvent is not
		// called for it.
		return true;
	}

	@Override
	public void setMatchPoints(List<MatchPoint> matchPoints, Intent data) {
		if (!isFinishing()) {
			// With candidates, the picked place is put first in the list and the same intent is
			// sent to MathItemsActivity, with its answer handled in onActivityResult. A null or
			// empty list returns the picked place directly. The cast needs the list to be an
			// ArrayList.
			if (matchPoints != null && matchPoints.size() > 0) {
				// Missing lat or lon extras read as 0.00.
				matchPoints.add(0, new MatchPoint(data
						.getStringExtra("placeName"), data.getDoubleExtra("lat",
						0.00), data.getDoubleExtra("lon", 0.00)));
				data.setClass(getApplicationContext(), MathItemsActivity.class);
				data.putParcelableArrayListExtra(MathItemsActivity.MATH_ITEM_POINT,
						(ArrayList<MatchPoint>) matchPoints);
				startActivityForResult(data, 1003);
			} else {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public void setOldAddressList(List<OldPlaceMode> oldPlaceModes) {

	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public synchronized void setPoiItemList(List<PoiItem> poiItems) {
		// Once finishing, the list view reference is also set to null so no adapter is attached.
		if (isFinishing()) {
			mPoiItemSearchListView = null;
			AppConfig.debug("界面已经回收", "--------------------");
			return;
		}
		// Closes the dialog opened by searchAddress.
		cancelDialog();
		if (poiItems == null) {
			showToast("获取地址失败");
		} else {
			// Each result replaces the list and gets a fresh adapter. Position lookups in
			// onItemClick therefore match what is shown.
			mPoiItemList = poiItems;
			try {
				if (mPoiItemSearchListView != null) {
					AddressAdapter addressAdapter = new AddressAdapter(
							getApplicationContext(), mPoiItemList);
					mPoiItemSearchListView.setAdapter(addressAdapter);
				}
				// Hides the spinner and shows the list.
				isPoiItemListViewVisible(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
