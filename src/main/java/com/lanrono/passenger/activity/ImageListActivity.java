/*
 * Lets the user pick a picture from the device's MediaStore images, or take one with the camera,
 * then opens CropImageViewActivity and returns the crop result to this screen's caller.
 * initPresenter groups the images by bucket into albums and queues a handler message; the handler
 * then runs data2View, which fills the grid with a newest-first list, and initListDirPopupWindw,
 * which builds the album popup. Picking an album in the popup calls selected, which reloads the
 * grid from that album. A non-zero "mode" extra opens the camera at once, and the "type" extra is
 * passed on to the grid adapter and the crop screen.
 */
package com.lanrono.passenger.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.ListImageDirPopupWindow;
import com.lanrono.passenger.adapter.ListImageDirPopupWindow.OnImageDirSelected;
import com.lanrono.passenger.adapter.MyAdapter;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.entity.PhotoAibum;
import com.lanrono.passenger.entity.PhotoItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageListActivity extends BaseActivity implements
		OnImageDirSelected {

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_grid);
		setTitle(getString(R.string.txt_head_photo), null, null);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// The screen height is kept so the album popup can be sized as a share of it.
		mScreenHeight = outMetrics.heightPixels;

		mContext = this;
		type = getIntent().getIntExtra("type", 0);
		int mode  = getIntent().getIntExtra("mode", 0);
		// Request code 1 sends the capture into the crop step in onActivityResult.
		if (mode != 0) {
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// getCameraTempFile also stores the output path in protraitPath for onActivityResult;
			// when storage is not mounted it returns a null Uri and leaves the path unset.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
			((Activity) mContext).startActivityForResult(intent,
					1);
		}
	}

	@Override
	public void initPresenter() {
		mImageFloders = getPhotoAlbum();
		initEvent();

	}

 
	@Override
	public void initView(Bundle savedInstanceState) {
		initImageLoader(mContext);
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);

	}

	/**
	 * 图片加载器配置，目前为空实现
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The path is read and then cleared before any branch runs, so a later result cannot reuse
		// an old camera path.
		String cameraPath = protraitPath;
		protraitPath = null;

		// Request codes 1 and 1002 both lead to cropping. The image path is this screen's own
		// camera file (mode != 0), or else the grid adapter's.
		if (resultCode == RESULT_OK
				&& (requestCode == 1 || requestCode == 1002)) {
			try {

				Intent intent = new Intent(this, CropImageViewActivity.class);
				intent.putExtra("image_path", cameraPath != null ? cameraPath : mPhotoAdapter.getProtraitPath());
				intent.putExtra("type", type);
				startActivityForResult(intent, 1001);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		} else if (resultCode == RESULT_OK
				&& requestCode == 1001) {
			// Request 1001 is the crop screen's answer, and it is handed back unchanged to whoever
			// opened this screen.
			setResult(resultCode, data);
			finish();
		}

	}

	/**
	 * Output file of a camera capture started here; getCameraTempFile sets it and onActivityResult
	 * consumes and clears it.
	 */
	private String protraitPath;

	/**
	 * 生成拍照输出文件的Uri，存储不可用时返回null
	 * 
	 * @return imageUri
	 */
	@SuppressLint("SimpleDateFormat")
	private Uri getCameraTempFile() {
		Uri imageUri = null;

		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(AppConfig.FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			// The name is "time_camera_" plus a 14-digit yyyyMMddHHmmss stamp plus ".jpg", so
			// captures taken at least a second apart get different files.
			String filename = "time_camera_"
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ ".jpg";
			protraitPath = AppConfig.FILE_SAVEPATH + filename;
			System.out.println(protraitPath);
			imageUri = Uri.fromFile(new File(protraitPath));
		}

		return imageUri;
	}

	private MyAdapter adapter;

	/**
	 * 扫描拿到所有的图片文件夹s
	 */
	private List<PhotoAibum> mImageFloders = new ArrayList<PhotoAibum>();

	/**
	 * Items shown in the grid, sorted newest first by sortImageTime.
	 */
	private List<PhotoItem> mList = new ArrayList<PhotoItem>();

	/**
	 * After data2View or selected runs, index 0 holds the "xiangji" entry, which is why the count
	 * label subtracts one.
	 */
	private List<String> mImgs = new ArrayList<String>();

	// 扫描拍到的所有的图片
	private static final String[] STORE_IMAGES = {
			"_display_name", // 图片显示名称
			"_data", // 图片路径
			"longitude", // 经纬度
			"_id", //
			"bucket_id", // 专辑
			"bucket_display_name",// 专辑名
			"_size", // 大小
			"date_added",// 添加时间
	};
	private GridView mGirdView;
	private MyAdapter mPhotoAdapter;
	private HashSet<String> mDirPaths = new HashSet<String>();

	private ProgressDialog mProgressDialog;
	private int mScreenHeight;

	private TextView mChooseDir;
	private TextView mImageCount;
	private int mPicsSize;
	private File mImgDir;

	RelativeLayout mBottomLy;
	Context mContext;
	int totalCount = 0;
	private int type = 0;

	/**
	 * 从相册中获取图片信息，按相册分组
	 */
	private List<PhotoAibum> getPhotoAlbum() {
		List<PhotoAibum> imageFloders = null;

		try {
			imageFloders = new ArrayList<PhotoAibum>();
			// 获取图片
			Cursor cursor = MediaStore.Images.Media.query(this
					.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					STORE_IMAGES);

			Map<String, PhotoAibum> aibumMap = new HashMap<String, PhotoAibum>();
			while (cursor.moveToNext()) {
				// 获得图片的路径
				String path = cursor.getString(cursor
						.getColumnIndex("_data"));
				// Indexes 3, 4 and 5 follow the STORE_IMAGES order: _id, bucket_id and
				// bucket_display_name.
				String mainID = cursor.getString(3);
				String aid = cursor.getString(4);// 用于分类
				String name = cursor.getString(5);

				long time = cursor.getLong(cursor
						.getColumnIndex("date_added"));

				// The first row of a bucket creates its album with count "1" and that row's _id as
				// bitmap. Later rows append to the album and bump the count, which is stored as a
				// string and so is parsed and re-formatted each time. setPath leaves the album
				// path at the last row seen.
				if (!aibumMap.containsKey(aid)) {
					PhotoAibum aibum = new PhotoAibum();
					aibum.setName(name);
					aibum.setBitmap(Integer.parseInt(mainID));
					aibum.setCount("1");

					aibum.getBitList().add(
							new PhotoItem(Integer.valueOf(mainID), path, time));
					aibumMap.put(aid, aibum);
					aibum.setPath(path);
				} else {// 曾经存在相应分类
					PhotoAibum aibum = aibumMap.get(aid);
					aibum.setCount(String.valueOf((Integer.parseInt(aibum
							.getCount()) + 1)));
					aibum.getBitList().add(
							new PhotoItem(Integer.valueOf(mainID), path, time));
					aibum.setPath(path);

				}
			}
			cursor.close();

			// Albums are copied out of a HashMap, so their order in the list and the popup does
			// not follow the query order.
			Set<String> key = aibumMap.keySet();
			for (Iterator<String> aidIter = key.iterator(); aidIter
					.hasNext();) {
				String k = aidIter.next();
				imageFloders.add(aibumMap.get(k));

			}

			// sendEmptyMessage only queues the message. handleMessage runs after initPresenter has
			// stored the returned list in mImageFloders, which data2View and the popup both read.
			mHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			// On a failed query the user gets a toast and an empty album list is returned.
			AppContext.Toast(mContext, "相册打开失败");
			imageFloders = new ArrayList<PhotoAibum>();
		}

		return imageFloders;

	}

	private void initEvent() {

		/**
		 * 为底部的布局设置点击事件，弹出popupWindow
		 */
		mBottomLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup exists only once the handler has run; any exception here is swallowed
				// and the window is not dimmed.
				try {
					mListImageDirPopupWindow
							.setAnimationStyle(R.style.anim_popup_dir);
					mListImageDirPopupWindow.select(mPhoto);
					mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

					// 设置背景颜色变暗
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// The window is dimmed to 30% opacity while the popup is open, and the dismiss
					// listener sets it back to 1.0.
					lp.alpha = .3f;
					getWindow().setAttributes(lp);
				} catch (Exception e) {
				}

			}
		});
	}

	PhotoAibum mPhoto;
	/**
	 * Built on the thread that creates the activity, so the grid and popup setup run there when
	 * the queued message arrives.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			data2View();
			initListDirPopupWindw();
		}

	};

	/**
	 * 为View绑定数据
	 */
	final void data2View() {

		// The first pass keeps, from every album, items whose path contains "DCIM" past its first
		// character or ends in .png, .jpeg, .JPG or .PNG.
		Iterator<PhotoAibum> aibum = mImageFloders.iterator();
		while (aibum.hasNext()) {
			List<PhotoItem> item = aibum.next().getBitList();
			Iterator<PhotoItem> iterator = item.iterator();
			while (iterator.hasNext()) {
				PhotoItem photoItem = iterator.next();
				try {

					if (photoItem.getPath() != null
							&& (photoItem.getPath().indexOf("DCIM") > 0
									|| photoItem.getPath().endsWith(".png")
									|| photoItem.getPath().endsWith(".jpeg")
									|| photoItem.getPath().endsWith(".JPG") || photoItem
									.getPath().endsWith(".PNG")))

					{
						mList.add(photoItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		mList = sortImageTime(mList);
		mImgs = new ArrayList<String>();
		mImgs.add("xiangji");
		Iterator<PhotoItem> iterator = mList.iterator();
		while (iterator.hasNext()) {
			String path = iterator.next().getPath();
			if (path != null) {
				mImgs.add(path);
			}

		}
		// With 10 or fewer hits, the grid is rebuilt from all albums by file extension alone, now
		// including .jpg. For example, 4 .jpg photos under DCIM and 30 .jpg files elsewhere give 4
		// in the first pass and 34 in the rebuilt list.
		if (mList.size() <= 10) {

			mList = new ArrayList<PhotoItem>();
			mImgs = new ArrayList<String>();
			mImgs.add("xiangji");
			Iterator<PhotoAibum> i = mImageFloders.iterator();
			while (i.hasNext()) {
				PhotoAibum aibum2 = i.next();
				try {
					if (aibum2.getPath() != null) {
						List<PhotoItem> item = aibum2.getBitList();
						Iterator<PhotoItem> iterator2 = item.iterator();
						while (iterator2.hasNext()) {
							PhotoItem i3 = iterator2.next();
							if (i3.getPath().endsWith(".jpg")
									|| i3.getPath().endsWith(".png")
									|| i3.getPath().endsWith(".jpeg")
									|| i3.getPath().endsWith(".JPG")
									|| i3.getPath().endsWith(".PNG"))

							{
								mList.add(i3);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			mList = sortImageTime(mList);
			Iterator<PhotoItem> iterator2 = mList.iterator();
			while (iterator2.hasNext()) {
				String path = iterator2.next().getPath();
				if (path != null) {
					mImgs.add(path);
				}
			}

		}
		mPhotoAdapter = new MyAdapter(this, mImgs, R.layout.headview_item, "",
				type);
		mGirdView.setAdapter(mPhotoAdapter);

		mChooseDir.setText("相机目录");
		// The count leaves out the "xiangji" entry at index 0.
		mImageCount.setText((mImgs.size() - 1) + "张");

	};

	ListImageDirPopupWindow mListImageDirPopupWindow;

	/**
	 * 初始化展示文件夹的popupWindw
	 */
	final void initListDirPopupWindw() {
		// The popup height is 70% of the screen height, so a 1920-pixel screen gives 1344.
		mListImageDirPopupWindow = new ListImageDirPopupWindow(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (mScreenHeight * 0.7), mImageFloders,
				LayoutInflater.from(this).inflate(R.layout.list_dir, null));

		mListImageDirPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 1.0f;
						getWindow().setAttributes(lp);
					}
				});
		mListImageDirPopupWindow.setOnImageDirSelected(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adapter != null) {

			adapter = null;
		}
		if (mImageFloders != null) {

			mImageFloders = null;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void selected(PhotoAibum aibum) {

		// Only the chosen album is filtered, and by extension alone, with no DCIM rule.
		List<PhotoItem> items = aibum.getBitList();
		mList = new ArrayList<PhotoItem>();
		Iterator<PhotoItem> iterator = items.iterator();
		while (iterator.hasNext()) {
			PhotoItem photoItem = iterator.next();

			try {

				if (photoItem.getPath() != null
						&& (photoItem.getPath().endsWith(".jpg")
								|| photoItem.getPath().endsWith(".png")
								|| photoItem.getPath().endsWith(".jpeg")
								|| photoItem.getPath().endsWith(".JPG") || photoItem
								.getPath().endsWith(".PNG")))

				{
					mList.add(photoItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		mList = sortImageTime(mList);
		mImgs = new ArrayList<String>();
		mImgs.add("xiangji");
		Iterator<PhotoItem> iterator2 = mList.iterator();
		while (iterator2.hasNext()) {
			String path = iterator2.next().getPath();

			mImgs.add(path);

		}

		mPhotoAdapter = new MyAdapter(this, mImgs, R.layout.headview_item, "",
				type);
		mGirdView.setAdapter(mPhotoAdapter);

		// The label shows the album's row count from getPhotoAlbum, not the size of the filtered
		// list.
		mImageCount.setText(aibum.getCount() + "张");
		mChooseDir.setText(aibum.getName());
		// Dismissing the popup fires its dismiss listener, which restores the window opacity.
		mListImageDirPopupWindow.dismiss();
	}

	/**
	 * 对获取的图片按照创建时间排序
	 * 
	 * @param list
	 * @return
	 */
	public List<PhotoItem> sortImageTime(List<PhotoItem> list) {
		// A null list yields a new empty list instead of an exception.
		if (list == null) {
			list = new ArrayList<PhotoItem>();
			return list;
		}
		// A bubble sort done in place, where each pass moves the oldest remaining item to the end.
		// For example, times 5, 9, 7 end as 9, 7, 5. Equal times are never swapped, so they keep
		// their order.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = 0; j < list.size() - i - 1; j++) {
				if (list.get(j).getTime() < list.get(j + 1).getTime()) {
					PhotoItem temp = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, temp);
				}
			}
		}

		return list;
	}
}
