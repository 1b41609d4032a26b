/*
 * Lets the passenger pick a place from recent history, from POIs near a chosen center, or from
 * keyword search in the EditText or the toolbar SearchView, and returns it to the caller as intent
 * extras. Each text listener stores keyWord, shows or hides the voice and common panels, and asks
 * SearchPlacePresenterImpl for matches. setPoiItemList then builds a PoiItemAddressAdapter over
 * the POIs and the history rows. A tapped row is written into the result intent, and POI picks are
 * saved at the front of the history kept in preferences. When mathFlag is nonzero, the pick first
 * goes through getLatLngItemPoint and setMatchPoints, and results from MathItemsActivity or the
 * map picker are passed straight back.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.PoiItemAddressAdapter;
import com.lanrono.passenger.adapter.VoiceOrderPopup;
import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.conect.Location.MyLocation;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.MyLocationInfo;
import com.lanrono.passenger.entity.MatchPoint;
import com.lanrono.passenger.entity.OldPlaceMode;
import com.lanrono.passenger.presenter.SearchPlacePresenterImpl;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.util.SoundMeter;
import com.lanrono.passenger.view.SearchPlaceView;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchPlaceActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, SearchPlaceView {
	// 是否是首页的选择
	private int mathFlag = 0;
	// 不显示 常用 语音
	private int hideVoiceHomeCompany = 0;
	private Context context;
	// 搜索输入框
	EditText searchText;
	private ListView listview;
	String keyWord = "";
	public String cityName = "";
	/**
	 * Recent places, newest first: ItemSave writes the list to preferences as JSON under
	 * OLD_PLACE, and getHistoryAddress reads it back.
	 */
	public List<OldPlaceMode> mOldPlace = new ArrayList<OldPlaceMode>();
	/**
	 * Passed to each new PoiItemAddressAdapter; the text listeners set it whenever the query
	 * becomes non-empty and clear it when it becomes empty.
	 */
	boolean iSSearch = false; // 是否有搜索内容
	LinearLayout goneArea;// 语音提示 常用 不用的时候隐藏
	LinearLayout voiceViewLineLayout;
	TextView mVoiceBtn;
	ViewSwitcher mVoiceSwitch;
	SearchView searchView;
	// 是否需要自己设置地图中心点位置
	private double mLat = 0;
	private double mLng = 0;

	public static final String START_ADDRESS = "start_add";
	public static final String START_LAT = "start_lat";
	public static final String START_LNG = "start_lng";
	/**
	 * Pickup address and coordinates from the caller, given to every voice recording and used as
	 * the third fallback center for nearby POIs.
	 */
	String startAdd;// 上车地点
	double startLat = 0;
	double startLng = 0;

	/**
	 * 是否显示首页的 常用和语音 0 显示 1 null
	 */
	public static final String SHOW_VOICE_HOME_COMPANY = "hide_home_company";

	/**
	 * Coordinates of the last tapped place, set by ItemSave or by the history branch of
	 * onItemClick, and used for the match-point lookup.
	 */
	private double lat, lon;
	public static final String SEARCH_TITLE = "placeName";
	public static final String SEARCH_CITY = "county";
	public static final String SEARCH_STREED = "streed";
	public static final String SEARCH_LAT = "lat";
	public static final String SEARCH_LNG = "lon";
	// 是否是首页的选择
	public static final String MATH_FLAG = "math_flag";
	public static final String OLD_PLACE = "mOldPlace";

	/**
	 * Most recent non-empty POI list shown; onItemClick indexes into it.
	 */
	private List<PoiItem> poiItems;
	public static final String POI_ITEM_NAME_VALUE = "poi_item_name_value";
	private String mHint;
	SearchPlacePresenterImpl searchPlacePresenter;


	/**
	 * Fills the result intent from a POI. The title is adName followed by the POI title, so "North
	 * District" plus "Central Station" gives "North DistrictCentral Station". The same pick is
	 * then stored as a history entry, with name2 as city plus adName.
	 */
	private void ItemSave(PoiItem item, Intent intent) {
		lat = item.getLatLonPoint().getLatitude();
		lon = item.getLatLonPoint().getLongitude();
		String nameAddreess = item.getTitle();
		intent.putExtra(POI_ITEM_NAME_VALUE, item);
		intent.putExtra(SEARCH_TITLE, item.getAdName() + nameAddreess);
		intent.putExtra(SEARCH_CITY, item.getCityName());
		intent.putExtra(SEARCH_LAT, lat);
		intent.putExtra(SEARCH_LNG, lon);
		intent.putExtra(SEARCH_STREED, item.getAdName());
		OldPlaceMode oldmode = new OldPlaceMode();
		oldmode.setCity(item.getCityName());
		oldmode.setAdName(item.getAdName());
		oldmode.setName1(item.getAdName() + nameAddreess);
		oldmode.setName2(item.getCityName()+item.getAdName());
		oldmode.setLat(lat);
		oldmode.setLon(lon);
		// With exactly four entries, the oldest one (index 3) is dropped before the new one goes
		// to index 0, so a list of four stays at four.
		if (mOldPlace.size() == 4) {
			mOldPlace.remove(3);
		}
		mOldPlace.add(0, oldmode);
		// Duplicate names are not filtered here; getHistoryAddress removes them the next time the
		// history is loaded.
		String str = JSON.toJSONString(mOldPlace);
		PreferencesUtils.setStringPreferences(context, OLD_PLACE, str);
	}

	/**
	 * Chooses the center for the nearby-POI query in this order: the caller's mLat/mLng, the
	 * cached current location, the pickup coordinates, and finally a fresh location request.
	 */
	private synchronized void getLatLngPoiItem() {
		// A center only counts as set when its latitude is positive; zero means the extra was
		// absent.
		if (mLat > 0) {
			searchPlacePresenter.getPoiItemList(new LatLng(mLat, mLng));
		} else if (MyLocationInfo.getInfo().getLatLng() != null) {
			searchPlacePresenter.getPoiItemList(MyLocationInfo.getInfo().getLatLng());
		} else if (startLat > 0) {
			searchPlacePresenter.getPoiItemList(new LatLng(startLat, startLng));
		} else {
			// Asynchronous last resort: if the callback's location is null, no POI query is made.
			Location.getLocation(getApplicationContext()).getLocationInfo(
					new MyLocation() {
						@Override
						public void location(AMapLocation location) {
							if (location != null) {
								searchPlacePresenter.getPoiItemList(new LatLng(
										location.getLatitude(),
										location.getLongitude()));
							}

						}
					}, false);
		}
	}

	/**
	 * Explicit search for the keyboard search key and the search button; an empty keyWord only
	 * shows a toast.
	 */
	private void searchAddress() {
		String str = keyWord;
		if (str.equals("")) {
			showToast("请输入搜索的内容");
			return;
		}
		// Any open dialog is cancelled first, so only one loading dialog is ever shown;
		// setPoiItemList cancels it again when results arrive.
		cancelDialog();
		showDialog(SearchPlaceActivity.this, "加载中");
		keyWord = str;
		if (searchPlacePresenter != null)
			searchPlacePresenter.getSearchAddress(keyWord);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchText.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		synchronized (this) {
			// The text is trimmed, so typing only spaces counts as empty and brings the panels
			// back.
			String str = s.toString().trim();
			if (str.length() > 0) {
				iSSearch = true;
				goneArea.setVisibility(View.GONE);// 语音提示 常用 不用的时候隐藏
				voiceViewLineLayout.setVisibility(View.GONE);// 语音提示 常用 不用的时候隐藏
			} else {
				iSSearch = false;
				goneArea.setVisibility(View.VISIBLE);// 语音提示 常用 不用的时候隐藏
				voiceViewLineLayout.setVisibility(View.VISIBLE);// 语音提示 常用 不用的时候隐藏
			}
			keyWord = str;
			// Searches on every change that leaves text, so results follow the typing without a
			// separate submit.
			if (str.length() > 0) {
				if (searchPlacePresenter != null)
					searchPlacePresenter.getSearchAddress(keyWord);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Loads the history and keeps only the first entry for each name1. For example, [A,B,A,C,B]
	 * becomes [A,B,C] after two passes; since entries are stored newest first, the newest copy of
	 * each place survives.
	 */
	public void getHistoryAddress() {
		String personStr = PreferencesUtils.getStringPreference(context,
				OLD_PLACE, "");
		mOldPlace = MyData.getPersons(personStr, OldPlaceMode.class);
		for (int i = 0; i < mOldPlace.size(); i++) {
			for (int j = mOldPlace.size() - 1; j > i; j--) {
				if (mOldPlace.get(i).getName1()
						.equals(mOldPlace.get(j).getName1())) {
					mOldPlace.remove(j);

				}
			}
		}
	}

	@Override
	public void setOldAddressList(List<OldPlaceMode> mOldPlace) {

	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_searchplace);
		setTitle("", null, null);
		setPageName("Searchplace");
		context = getApplicationContext();
		Intent intent = getIntent();
		// 是否需要自己设置地图中心点位置
		mLat = intent.getDoubleExtra("Latitude", 0);
		mLng = intent.getDoubleExtra("intent_Longitude", 0);
		startAdd = intent.getStringExtra(START_ADDRESS);
		startLat = intent.getDoubleExtra(START_LAT, 0);
		startLng = intent.getDoubleExtra(START_LNG, 0);
		mHint = intent.getStringExtra("hint");
		mathFlag = getIntent().getIntExtra(SearchPlaceActivity.MATH_FLAG, 0);
		hideVoiceHomeCompany = getIntent().getIntExtra(SHOW_VOICE_HOME_COMPANY, 0);

	}

	@Override
	public void initPresenter() {
		// History must be loaded before any POI list arrives, because setPoiItemList hands
		// mOldPlace to the adapter.
		getHistoryAddress();
		searchPlacePresenter = new SearchPlacePresenterImpl(getApplicationContext(), this);
		searchPlacePresenter.getHomeAddressCache();
		searchPlacePresenter.getCompanyAddressCache();

		// Failures while starting the POI query are ignored; onNetChange tries again once the
		// network returns and the list has no adapter yet.
		try {
			getLatLngPoiItem();
		} catch (Exception e) {

		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mSensor = new SoundMeter();
		goneArea = (LinearLayout) findViewById(R.id.search_voice_menu_gone);
		voiceViewLineLayout = (LinearLayout) findViewById(R.id.search_voice_area);
		searchText = (EditText) findViewById(R.id.EditText_search);
		listview = (ListView) findViewById(R.id.ListView_search);
		mVoiceBtn = (TextView) findViewById(R.id.voice_btn);
		mVoiceSwitch = (ViewSwitcher) findViewById(R.id.voice_switch);
		searchText.addTextChangedListener(this);
		searchText.setOnEditorActionListener(this);
		findViewById(R.id.imageButton_serch).setOnClickListener(this);

		if (mHint != null) {
			searchText.setHint(mHint);
		}
		if (hideVoiceHomeCompany != 0) {
			voiceViewLineLayout.setVisibility(View.GONE);
		}
		// The record listener needs both the press and the release to start and stop recording.
		mVoiceBtn.setOnTouchListener(record);// 语音
		findViewById(R.id.select_address_in_location).setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards any OK result with data, whatever the request code, so a pick made in
		// PoiPlaceActivity (request 0) or MathItemsActivity (request 1003) finishes this screen
		// with that data.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				setResult(RESULT_OK, data);
				finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_serch:
			searchAddress();
			break;

		case R.id.action_search:
			searchAddress();
			break;
		case R.id.select_address_in_location: // 从地图上选择
			// Opens the map picker with the caller's center, mathFlag and hint; its result comes
			// back through onActivityResult.
			Intent mapIntent = new Intent(context, PoiPlaceActivity.class);
			mapIntent.putExtra("LAT", mLat);// 纬度
			mapIntent.putExtra("LONG", mLng);// 经度
			mapIntent.putExtra(MATH_FLAG, mathFlag);
			mapIntent.putExtra("type", 1);
			mapIntent.putExtra("hint", mHint);
			startActivityForResult(mapIntent, 0);
			break;
		default:
			break;
		}

	}

	SoundMeter mSensor;
	String searMsg;// 搜索的关键字段
	VoiceOrderPopup mVoiceOrderPop;
	/**
	 * Press-to-talk: pressing opens a new VoiceOrderPopup and starts recording with the pickup
	 * data, and releasing stops recording and shows child 1 of mVoiceSwitch.
	 */
	public View.OnTouchListener record = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				try {
					mVoiceBtn.setBackgroundResource(R.drawable.voicepressed);
					mVoiceOrderPop = new VoiceOrderPopup(SearchPlaceActivity.this);
					mVoiceOrderPop.showAtLocation(mVoiceBtn, Gravity.BOTTOM, 0, 0);
					mVoiceOrderPop.startRecord(mSensor,startAdd,startLat,startLng);
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(searchText.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MotionEvent.ACTION_UP:
				try {
					mVoiceBtn.setBackgroundResource(R.drawable.lapseprint_botton);
					mVoiceSwitch.setDisplayedChild(1);
					// If the press failed before mVoiceOrderPop was set, this call throws and the
					// exception is caught and printed.
					mVoiceOrderPop.stoprecod();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

			// Consuming every event keeps the gesture on this view, so ACTION_UP is delivered
			// after ACTION_DOWN.
			return true;
		}

	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_place_menu, menu);
		// The SearchView is the toolbar search field; its listener below mirrors onTextChanged for
		// the EditText.
		searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_add));
		searchView.setIconifiedByDefault(false);
		searchView.setSubmitButtonEnabled(false);
		TextView textView = (TextView) searchView
				.findViewById(R.id.search_src_text);
		try {
			// Custom background and cursor; if the reflective field lookup fails, the exception is
			// swallowed and the default cursor stays.
			textView.setBackgroundResource(2130837597);
			// 通过反射替换输入框的光标样式
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(textView, R.drawable.text_cursor);
		} catch (Exception e) {
		}
		searchView.findViewById(R.id.search_go_btn).setBackgroundResource(
				2131492996);
		// The go button is given a zero size, and the listeners hide it again on every change and
		// submit.
		searchView.findViewById(R.id.search_go_btn).setLayoutParams(
				new LinearLayout.LayoutParams(0, 0));

		textView.setHintTextColor(getResources().getColor(R.color.text_light));
		searchView.setQueryHint("输入查询地址");
		searchView.clearFocus();

		searchView.setOnQueryTextListener(new OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchView.findViewById(R.id.search_go_btn).setVisibility(View.GONE);
				// Searches with keyWord, which onQueryTextChange has already set to the current
				// text; returning false leaves the SearchView's default submit handling in place.
				if (query.length() > 0 && searchPlacePresenter != null) 
					searchPlacePresenter.getSearchAddress(keyWord);
				
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				searchView.findViewById(R.id.search_go_btn).setVisibility(View.GONE);

				synchronized (this) {
					
					// Unlike onTextChanged, the text is not trimmed here, so a lone space counts
					// as a query.
					if (newText.length() > 0) {
						iSSearch = true;
						goneArea.setVisibility(View.GONE);// 语音提示 常用 不用的时候隐藏
						voiceViewLineLayout.setVisibility(View.GONE);// 语音提示 常用 不用的时候隐藏
					} else {
						iSSearch = false;
						goneArea.setVisibility(View.VISIBLE);// 语音提示 常用 不用的时候隐藏

						voiceViewLineLayout.setVisibility(View.VISIBLE);// 语音提示 常用 不用的时候隐藏

					}

					keyWord = newText;
					if (newText.length() > 0) {
						if (searchPlacePresenter != null)
							searchPlacePresenter.getSearchAddress(keyWord);
					}
				}
				return false;
			}
		});

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {

			// The popup may still be open if the activity is destroyed while the button is held,
			// so it is dismissed here.
			if (mVoiceOrderPop != null && mVoiceOrderPop.isShowing()) {
				mVoiceOrderPop.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the IME search action runs a search; returning false lets other editor actions
		// proceed normally.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchAddress();
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {

		case R.id.action_search:
			synchronized (this) {
				// Re-runs the current keyWord through the same panel toggling as the text
				// listeners.
				if (keyWord.length() > 0) {
					iSSearch = true;
					goneArea.setVisibility(View.GONE);// 语音提示 常用 不用的时候隐藏
					voiceViewLineLayout.setVisibility(View.GONE);// 语音提示 常用 不用的时候隐藏
				} else {
					iSSearch = false;
					goneArea.setVisibility(View.VISIBLE);// 语音提示 常用 不用的时候隐藏

					voiceViewLineLayout.setVisibility(View.VISIBLE);// 语音提示 常用 不用的时候隐藏

				}
				if (keyWord.length() > 0) {
					if (searchPlacePresenter != null)
						searchPlacePresenter.getSearchAddress(keyWord);
				}
			}

			break;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// When not searching, the adapter lists mOldPlace first, so positions past the history
		// count are shifted into poiItems. Example: with 3 history entries, position 5 maps to
		// poiItems index 2.
		// The shown list decides, not iSSearch: typing sets it before the new results are shown.
		// Without history rows the list counts just the POIs (PoiItemAddressAdapter.getCount).
		if (parent.getAdapter().getCount() == poiItems.size()) {
			PoiItem item = poiItems.get(position);
			ItemSave(item, intent);
		} else {
			if (position < mOldPlace.size()) {
				OldPlaceMode oldPlaceMode = mOldPlace.get(position);
				intent.putExtra(SEARCH_TITLE, oldPlaceMode.getName1());
				intent.putExtra(SEARCH_CITY, oldPlaceMode.getCity());
				intent.putExtra(SEARCH_STREED, oldPlaceMode.getAdName());
				lat = oldPlaceMode.getLat();
				lon = oldPlaceMode.getLon();
				intent.putExtra(SEARCH_LAT, oldPlaceMode.getLat());
				intent.putExtra(SEARCH_LNG, oldPlaceMode.getLon());

			} else {
				PoiItem item = poiItems.get(position - mOldPlace.size());
				ItemSave(item, intent);
			}
		}
		// The pick is returned at once when mathFlag is 0; otherwise the nearby match lookup for
		// lat/lon continues in setMatchPoints with the same intent.
		if (mathFlag == 0) {
			setResult(RESULT_OK, intent);
			finish();
		} else {
			searchPlacePresenter.getLatLngItemPoint(new LatLng(lat, lon), intent);
		}

	}

	@Override
	public void setMatchPoints(List<MatchPoint> points, Intent intent) {
		if (isFinishing()) {
			return;
		}
		if (points != null && points.size() > 0) {

			// The chosen place is put at index 0, so MathItemsActivity lists it before the
			// matches; its OK result returns through onActivityResult.
			points.add(0, new MatchPoint(intent.getStringExtra(SEARCH_TITLE),
					intent.getDoubleExtra(SEARCH_LAT, 0),
					intent.getDoubleExtra(SEARCH_LNG, 0)));
			intent.setClass(getApplicationContext(), MathItemsActivity.class);
			intent.putParcelableArrayListExtra(MathItemsActivity.MATH_ITEM_POINT,
					(ArrayList<? extends Parcelable>) points);
			startActivityForResult(intent, 1003);
		} else {
			// With no matches (null or empty), the chosen place is returned unchanged.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onNetChange(boolean bo) {
		super.onNetChange(bo);
		if (bo) {
			// Only reloads when nothing has been shown yet, so a list already on screen is not
			// replaced.
			if (listview.getAdapter() == null)
				getLatLngPoiItem();
		}

	}

	@Override
	public void setPoiItemList(List<PoiItem> items) {
		// Results that arrive after the screen starts closing are dropped.
		if (isFinishing()) {
			return;
		}
		cancelDialog();
		// A null or empty result keeps the previous list and poiItems, and only shows a toast.
		if (items != null&&items.size()>0) {
			poiItems=items;
			PoiItemAddressAdapter adapter = new PoiItemAddressAdapter(items, mOldPlace,
					iSSearch, context);
			listview.setAdapter(adapter);
			// Rows become clickable only once the first list is set, so onItemClick never sees a
			// null poiItems.
			listview.setOnItemClickListener(this);
		}else{
			showToast("获取地址失败");
		}
	}
}
