/*
 * Shows the device's images in a grid, grouped into albums, and passes a picked image on to
 * cropping. init reads the screen height and the type extra, finds the views and queries
 * MediaStore for albums; queryAlbums then sends message 0 to the handler. loadImageGrid fills the
 * grid from camera-like images or, when there are ten or fewer, from every album, and
 * onAlbumSelected refills it from one album picked in the popup built by createAlbumPopup. Every
 * path list built here starts with the entry "xiangji", followed by the images newest first. A
 * result for request 1 opens CropImageViewActivity, and its result for request 1001 is handed back
 * to the caller.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.adapter.AlbumPopupWindow;
import com.lanrono.passenger.adapter.AlbumSelectListener;
import com.lanrono.passenger.adapter.ImageGridAdapter;
import com.lanrono.passenger.adapter.ImageLoader;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.model.PhotoAibum;
import com.lanrono.passenger.model.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectListActivity extends BaseActivity implements
		AlbumSelectListener {
	private GridView imageGrid;
	private TextView dirNameView;
	private TextView countView;
	private ImageGridAdapter imageAdapter;
	private ImageGridAdapter cachedAdapter;
	
	/**
	 * Paths handed to the grid adapter; each list assigned in this class puts the "xiangji" entry
	 * at index 0 ahead of the image paths.
	 */
	private List imagePaths = new ArrayList();
	private HashSet seenPaths = new HashSet();
	private List albums = new ArrayList();
	private List filteredItems = new ArrayList();
	int selectedCount = 0;
	/**
	 * From the type intent extra; passed unchanged to each grid adapter and to the crop screen.
	 */
	private int selectType = 0;

	 /**
	  * queryAlbums reads columns 3, 4 and 5 by position as _ID, BUCKET_ID and BUCKET_DISPLAY_NAME,
	  * so reordering this array changes what those reads return.
	  */
	 private static final String[] imageProjection = {  
	        Media.DISPLAY_NAME,  
	        Media.DATA,  
	        Media.LONGITUDE,
	        Media._ID,
	        Media.BUCKET_ID,
	        Media.BUCKET_DISPLAY_NAME,
	        Media.SIZE,
	        Media.DATE_ADDED,  
	    }; 
	
	private Handler handler = new ImageHandler(this);
	private int screenHeight;
	RelativeLayout bottomLayout;
	PhotoAibum currentAlbum;
	AlbumPopupWindow albumPopup;
	Context context;
	public static void launch(Context context) {
		
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_select_image);
		DisplayMetrics dm = new DisplayMetrics();
		SelectListActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Kept for createAlbumPopup, whose popup is 70% of this height.
		screenHeight = dm.heightPixels;
		context = this;
		selectType = getIntent().getIntExtra("type", 0);
		initView();
		albums = queryAlbums();
		
		bindBottomClick();
	}

	

	@Override
	public void initView()  {

		SelectListActivity.launch(context);
		imageGrid = (GridView) findViewById(R.id.id_gridView);
		dirNameView = (TextView) findViewById(R.id.id_choose_dir); 
		countView = (TextView) findViewById(R.id.id_total_count);
		bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_lyy);

	}

	@Override
	public void initData() {
		
	}

	private void bindBottomClick() {
		bottomLayout.setOnClickListener(new BottomClickListener(this));
	}

	final void loadImageGrid() {
		Iterator<PhotoAibum> itr = albums.iterator();
		while (itr.hasNext()) {
			PhotoAibum _img = itr.next();
			List<PhotoItem> imgs = _img.getBitList();
			for (final PhotoItem imgt : imgs) {
				try {
					// First pass keeps paths that contain DCIM after their first character or end
					// in .png, .jpeg, .JPG or .PNG; filteredItems is appended to here, not reset.
					if (imgt.getPath() != null && (imgt.getPath().indexOf("DCIM") > 0||imgt.getPath().endsWith(".png") || imgt.getPath().endsWith(".jpeg") || imgt.getPath().endsWith(".JPG") || imgt.getPath().endsWith(".PNG"))) {
						filteredItems.add(imgt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		filteredItems = sortByTime(filteredItems);
		imagePaths = new ArrayList();
		imagePaths.add("xiangji");
		for (final PhotoItem imgt : (List<PhotoItem>) filteredItems) {
			if (imgt.getPath() != null) {
				imagePaths.add(imgt.getPath());
			}
		}
		// too few camera images: fall back to images from all albums
		if (filteredItems.size() <= 10) {
			filteredItems = new ArrayList();
			imagePaths = new ArrayList();
			imagePaths.add("xiangji");
			itr = albums.iterator();
			while (itr.hasNext()) {
				PhotoAibum _img = itr.next();
				try {
					if (_img.getPath() != null) {
						List<PhotoItem> imgs = _img.getBitList();
						for (final PhotoItem imgt : imgs) {
							if (imgt.getPath().endsWith(".jpg")
									|| imgt.getPath().endsWith(".png")
									|| imgt.getPath().endsWith(".jpeg")||imgt.getPath().endsWith(".JPG") || imgt.getPath().endsWith(".PNG")) {
								filteredItems.add(imgt);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			filteredItems = sortByTime(filteredItems);
			for (final PhotoItem imgt : (List<PhotoItem>) filteredItems) {
				if (imgt.getPath() != null) {
					imagePaths.add(imgt.getPath());
				}
			}
		}

		imageAdapter = new ImageGridAdapter(SelectListActivity.this, imagePaths,
				R.layout.item_gridview_image, "", selectType);
		imageGrid.setAdapter(imageAdapter);
		dirNameView.setText("相机目录");
		countView.setText(imagePaths.size() + "张");
	}

	final void createAlbumPopup() {
		int w = LayoutParams.MATCH_PARENT;
		// Popup spans the full width and 70% of the screen height, e.g. 1920 px gives 1344 px; the
		// int cast drops any fraction.
		int h = (int) (screenHeight * 0.7);
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.listview_dir, null);
		albumPopup = new AlbumPopupWindow(w, h, albums, popupView);
		albumPopup.setOnDismissListener(new PopupDismissListener(this));
		// Album taps in the popup come back to onAlbumSelected.
		albumPopup.setAlbumSelectListener(this);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A request 1 result opens cropping for the adapter's current image path under request
			// code 1001, and a 1001 result is passed straight back to this activity's caller;
			// results other than RESULT_OK are ignored.
			if (requestCode == 1) {
				try {
					Intent mIntent = new Intent(this,
							CropImageViewActivity.class);
					mIntent.putExtra("image_path", imageAdapter.getImagePath());
					mIntent.putExtra("type", selectType);
					startActivityForResult(mIntent, 1001);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == 1001) {

				setResult(resultCode, data);
				finish();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private List queryAlbums() {
		List<PhotoAibum> list;
		try {
			list = new ArrayList<PhotoAibum>();
			Cursor cursor = MediaStore.Images.Media.query(
					SelectListActivity.this.getContentResolver(),
					Media.EXTERNAL_CONTENT_URI, imageProjection);
			Map<String, PhotoAibum> imageMap = new HashMap<String, PhotoAibum>();
			// Rows are grouped by bucket id: a bucket's first row creates its album with count "1"
			// and that row's id as its bitmap id, each later row adds one, e.g. "2" becomes "3",
			// and every row appends a PhotoItem and overwrites the album path, which ends as the
			// bucket's last row.
			while (cursor.moveToNext()) {
				String id = cursor.getString(3);
				String images_Path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				String bucket_id = cursor.getString(4);  
	            String bucket_name = cursor.getString(5);  
			    long image_time = cursor.getLong(cursor.getColumnIndex(Media.DATE_ADDED));  
				

				if (!imageMap.containsKey(bucket_id)) {
					PhotoAibum imageBean = new PhotoAibum();
					imageBean.setName(bucket_name);
					imageBean.setBitmap(Integer.parseInt(id));
					imageBean.setCount("1");
					imageBean.getBitList().add(
							new PhotoItem(Integer.valueOf(id), images_Path, image_time));
					imageMap.put(bucket_id, imageBean);
					imageBean.setPath(images_Path);
					
				} else {
					PhotoAibum imageBean = imageMap.get(bucket_id);
					imageBean.setCount(String.valueOf(Integer.parseInt(imageBean.getCount()) + 1));
					imageBean.getBitList().add(
							new PhotoItem(Integer.valueOf(id), images_Path, image_time));
					imageBean.setPath(images_Path);
					
				}
			}
			cursor.close();

			// Albums are listed in HashMap key order, so their order does not follow the cursor.
			Iterator<String> itr = imageMap.keySet().iterator();
			while (itr.hasNext()) {
				String key = itr.next();
				list.add(imageMap.get(key));
			}

			// The handler message is only sent after a successful query; on any exception the user
			// gets a toast and an empty album list with no message.
			handler.sendEmptyMessage(0);
			return list;
		} catch (Exception e) {
			AppContext.showToast(context, "相册打开失败");
			list = new ArrayList<PhotoAibum>();
			return list;
		}

	}


	@Override
	public void onAlbumSelected(PhotoAibum model) {
		List<PhotoItem> imgs = model.getBitList();
		// Only this album's images with one of the five listed extensions are kept, while the
		// count label below shows the album's full row count from queryAlbums.
		filteredItems = new ArrayList();
		
		for (final PhotoItem imgt : imgs) {
			try {
				if (imgt.getPath() != null) {
					if (imgt.getPath().endsWith(".jpg")
							|| imgt.getPath().endsWith(".png")
							|| imgt.getPath().endsWith(".jpeg")||imgt.getPath().endsWith(".JPG") || imgt.getPath().endsWith(".PNG")) {
						filteredItems.add(imgt);;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		filteredItems = sortByTime(filteredItems);
		imagePaths = new ArrayList();
		imagePaths.add("xiangji");
		for (final PhotoItem imgt : (List<PhotoItem>) filteredItems) {
			imagePaths.add(imgt.getPath());
		}
		imageAdapter = new ImageGridAdapter(SelectListActivity.this,
				imagePaths, R.layout.item_gridview_image, "", selectType);
		imageGrid.setAdapter(imageAdapter);
		countView.setText(model.getCount() + "张");
		dirNameView.setText(model.getName());
		albumPopup.dismiss(); 
	}

	// bubble sort by time, newest first
	public List sortByTime(List lstDes) {
		// A null list yields a new empty one; otherwise items are cast to PhotoItem, sorted in
		// place and the same list is returned. Swapping only on a strictly smaller time keeps
		// equal times in input order; e.g. times 5, 9, 7 end as 9, 7, 5.
		if (lstDes == null) {
			lstDes = new ArrayList();
		} else {
			
			for (int i = 0; i < lstDes.size() - 1; i++) { 
				for (int j = 0; j < lstDes.size() - i - 1; j++) {
					if (((PhotoItem) lstDes.get(j)).getTime()
							< ((PhotoItem) lstDes.get(j + 1)).getTime()) {
						PhotoItem photo = ((PhotoItem) lstDes.get(j));
						lstDes.set(j, ((PhotoItem) lstDes.get(j + 1)));
						lstDes.set(j + 1, photo);

					}
				}
			}

		}
		return lstDes;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cachedAdapter != null) {
			cachedAdapter = null;
		}
		if (albums != null) {
			albums = null;
		}
		try {
			// The shared ImageLoader is released when this screen is destroyed, and any failure in
			// that release is only printed.
			ImageLoader.getInstance().release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
