/*
 * Shows a list of rides as rows and loads each driver's head image in the background. getView
 * fills a recycled row from its RideViewHolder tag and starts one download thread per driver ID
 * not yet fetched. getBitmap looks in the memory cache, then the file cache, then downloads the
 * image. The thread stores the bitmap in map, marks the driver in hasDown and messages handler,
 * which finds the row's view if it is still on screen.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.Ride;
import com.lanrono.passenger.util.ImageFileCache;
import com.lanrono.passenger.util.ImageMemoryCache;
import com.lanrono.passenger.util.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RideAdapter extends BaseAdapter {

	/**
	 * Marker value put into hasDown once a driver's image has been fetched.
	 */
	int already = 1;

	List<Ride> list;
	Context context;
	private ImageFileCache fileCache;
	private ImageMemoryCache memoryCache;
	RideViewHolder refreshholder;

	private int ready = 0;
	// Puts a downloaded head image into its row once the download thread reports back
	Handler handler = new Handler() {
		// The handler is built with no looper, so it runs on the thread that created the adapter.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {

				// The child index is position + 1 minus the first visible position, e.g. arg1 5
				// with first visible 3 gives child 3; an off-screen row gets a null child and is
				// skipped.
				int position = listRide.getFirstVisiblePosition();
				if (((msg.arg1 + 1) - position) >= 0) {
					View converView = listRide.getChildAt((msg.arg1 + 1)
							- position);
					if (converView != null) {
						refreshholder = (RideViewHolder) converView.getTag();
						refreshholder.head.setImageBitmap(map.get(msg.arg2));
					}
				}

			}
		}
	};

	/**
	 * Bitmaps keyed by driver ID, so rows of the same driver share one image. The map is
	 * synchronized because download threads write it while the UI thread reads it.
	 */
	Map<Integer, Bitmap> map = Collections.synchronizedMap(new HashMap<Integer, Bitmap>());

	/**
	 * Driver IDs whose download finished. A failed download never gets an entry, so the next
	 * getView for that driver tries again.
	 */
	Map<Integer, Integer> hasDown = Collections.synchronizedMap(new HashMap<Integer, Integer>());

	ListView listRide;

	public RideAdapter(Context context, List<Ride> list, ListView listRide) {
		memoryCache = new ImageMemoryCache(context);
		fileCache = new ImageFileCache();
		this.listRide = listRide;
		this.list = list;
		this.context = context;
	}

	private void downloadHead(final int position, final int driverId) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Runs on this worker thread because getBitmap may block on file and network
					// access.
					Bitmap b = getBitmap(list.get(position).getHead());
					map.put(driverId, b);
					Message msg = new Message();
					msg.arg1 = position;
					msg.what = 1;
					msg.arg2 = driverId;
					// The driver is marked done only after its bitmap is in map, so getView's else
					// branch finds the image.
					hasDown.put(driverId, already);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}).start();
	}

	/**
	 * Appends in order to the adapter's own list; nothing here refreshes the list view.
	 */
	public void addItem(List<Ride> list) {
		for (Ride ride : list) {
			this.list.add(ride);
		}
	}

	/**
	 * Checks the memory cache first, then the file cache, then downloads. A file-cache hit is also
	 * added to the memory cache, a download to both.
	 */
	public Bitmap getBitmap(String url) throws IOException {

		Bitmap result = memoryCache.getBitmapFromCache(url);

		if (result == null) {
			// 文件缓存中获取

			result = fileCache.getImage(url);

			if (result == null) {
				// Picasso's get() loads synchronously, which is why getBitmap is only called from
				// the download thread.
				result = Picasso.with(context).load(url).get();
				if (result != null) {
					fileCache.saveBitmap(result, url);
					memoryCache.addBitmapToCache(url, result);
				}
			} else {
				// 添加到内存缓存
				memoryCache.addBitmapToCache(url, result);
			}
		}

		return result;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		final RideViewHolder holder;
		if (converView == null) {
			LayoutInflater layInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			converView = layInflater.inflate(R.layout.ride_item, null);
			holder = new RideViewHolder();
			holder.startplace = (TextView) converView
					.findViewById(R.id.ride_info_startplace);
			holder.endplace = (TextView) converView
					.findViewById(R.id.ride_info_endplace);
			holder.time = (TextView) converView
					.findViewById(R.id.ride_info_time);
			holder.user_info = (TextView) converView
					.findViewById(R.id.ride_info_user_info);
			holder.head = (RoundAngleImageView) converView
					.findViewById(R.id.ride_info_user_head);
			holder.infoArea = (LinearLayout) converView
					.findViewById(R.id.ride_info_info);

			holder.imageArea = (LinearLayout) converView
					.findViewById(R.id.ride_info_image_area);
			holder.buttonArea = (LinearLayout) converView
					.findViewById(R.id.ride_info_button_area);
			holder.call = (Button) converView.findViewById(R.id.ride_info_call);
			converView.setTag(holder);
		} else {
			holder = (RideViewHolder) converView.getTag();
		}
		// Listeners are set again on every call because a recycled row may now show a different
		// ride. Tapping the info area swaps between the image area and the button area.
		holder.infoArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (holder.imageArea.getVisibility() == View.VISIBLE) {
					holder.imageArea.setVisibility(View.GONE);
					holder.buttonArea.setVisibility(View.VISIBLE);
				} else if (holder.imageArea.getVisibility() != View.VISIBLE) {
					holder.imageArea.setVisibility(View.VISIBLE);
					holder.buttonArea.setVisibility(View.GONE);
				}
			}
		});
		// Kept final so the call listener dials this row's ride, not whichever ride the view
		// showed before.
		final Ride ride = list.get(position);
		holder.call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ride.getMobile() != null) {
					try {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + ride.getMobile()));
						// A new task is needed because the context may not be an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} catch (Exception e) {

					}
				}
			}
		});

		holder.user_info.setText(ride.getName() + ride.getDescription());
		holder.startplace.setText(ride.getStartAddress());
		holder.endplace.setText(ride.getEndAddress());
		holder.time.setText(ride.getStartTime() + "-" + ride.getEndTime());

		// Resets the recycled view's head to the default first, so it never shows the previous
		// row's image while this one loads.
		holder.head.setImageResource(R.drawable.map_head1);
		// A download starts only for a non-empty head URL whose driver is not yet in hasDown;
		// otherwise a bitmap already in map is shown directly.
		if (ride.getHead() != null && !ride.getHead().equals("")
				&& hasDown.get(ride.getDriverID()) == null) {

			downloadHead(position, ride.getDriverID());
		} else if (map.get(ride.getDriverID()) != null) {
			holder.head.setImageBitmap(map.get(ride.getDriverID()));
		}

		return converView;
	}
}
