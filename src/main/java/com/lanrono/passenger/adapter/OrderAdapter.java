/*
 * Shows a list of orders as rows and plays the voice clip attached to an order, one clip at a
 * time. A tap on a row's voice area updates playNumber and the row icon, then calls
 * playVoice(int). That method checks the row is on screen and calls download, which fetches the
 * clip on a background thread into one fixed local file. If the fetch succeeds, voice.OK runs
 * playVoice(), which plays the file on another thread through the single shared MediaPlayer. When
 * playback ends, or the playing row is tapped again, voice.end sets playNumber back to -1 and
 * restores the play icon.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.conect.mVoice;
import com.lanrono.passenger.entity.Order;
import com.lanrono.passenger.entity.UtilTypes;
import com.lanrono.passenger.util.DownLoadVoice;

import java.io.IOException;
import java.util.List;

public class OrderAdapter extends BaseAdapter
{

	/**
	 * The caller's list is kept as given, so addItem and any outside change to that list show up
	 * in getCount and getView.
	 */
	private List<Order> list;

	Context context;
	/**
	 * Used only to read the first and last visible positions in playVoice(int).
	 */
	private ListView listOrder;

	public OrderAdapter(Context context, List<Order> list, ListView listview)
	{
		super();
		this.list = list;
		this.context = context;
		this.listOrder = listview;
	}
	
	 /**
	  * Icon of the row that is loading or playing now; the tap handler and voice.end set it back
	  * to the play drawable.
	  */
	 TextView voicePlayIcon;
	 boolean voiceCanClicked = true;
	 /**
	  * Builds the path from the local_path resource plus the fileName set by download, so it must
	  * run after a download has finished. It releases the old player before making a new one,
	  * which keeps only one MediaPlayer alive.
	  */
	 final void playVoice(){
		 voiceCanClicked = true;
		 new  Thread(){
			 public void run(){
				 
				 String path = context.getResources().getString(R.string.local_path) + "/" + fileName;
				 System.out.println("\u8def\u5f84"+path);
				 try{
				 if(player != null){
					 player.release();
				 }
				 player = new MediaPlayer();
				 player.setDataSource(path);
				 player.prepare();
				 player.start();
				 }catch(IllegalArgumentException e){
					 e.printStackTrace();
					 voiceCanClicked = false;
				 }catch(SecurityException e){
					 e.printStackTrace();
				 }catch(IllegalStateException e){
					 e.printStackTrace();
				 }catch(IOException e){
					 e.printStackTrace();
				 }
					 // On completion, voice.end resets playNumber and the icon.
					 player.setOnCompletionListener(new OnCompletionListener()
					 {
						@Override
						public void onCompletion(MediaPlayer mp)
						{
							voice.end();
						}
					});
			 }
		 }.start();
		 
	 }

	 /**
	  * Position of the row whose clip is active, or -1 when none is.
	  */
	 int playNumber = -1;
	private TextView voicePlayIcon2;
	/**
	 * Does nothing when row i is off screen. Example: with rows 5 to 12 visible, i=3 returns
	 * because 4 < 5, i=4 goes on because 5 < 5 is false, and i=13 returns.
	 */
	final synchronized void playVoice(final int i){
		int firstPosition = listOrder.getFirstVisiblePosition();
		int lastPosition = listOrder.getLastVisiblePosition();
		if(i+1 < firstPosition || i > lastPosition){
			return;
		}
		
		if(voicePlayIcon != null){
			voicePlayIcon.setBackgroundResource(R.drawable.play);
		}
		voicePlayIcon.setBackgroundResource(R.drawable.playing);
		// Playback does not start here; it follows when download calls voice.OK.
		download(list.get(i).getVoiceFile());
	}
	/**
	 * Appends in place and does not notify the list, so rows refresh only after
	 * notifyDataSetChanged is called.
	 */
	public void addItem(List<Order> orders)
	{
		for (int i = 0; i < orders.size(); i++)
		{
			list.add(orders.get(i));
		}
	}

	MediaPlayer player;
	/**
	 * Written by download before voice.OK calls playVoice(), which reads it.
	 */
	String fileName;
	mVoice voice  = new mVoice(){

		@Override
		public void down()
		{
			
		}

		@Override
		public void OK()
		{
			playVoice();
		}

		@Override
		public void end()
		{
			try
			{
			voiceCanClicked =false;
			playNumber = -1;
			// The catch also covers the case where no icon has been assigned yet.
			voicePlayIcon.setBackgroundResource(R.drawable.play);
			}catch(Exception e){
				e.printStackTrace();
			}
		}};
	 /**
	  * Every download writes to the same name, last.amr, so each clip replaces the one before it.
	  * An IOException leaves ok false, and then nothing is played.
	  */
	 public void download(final String url){
		  new Thread(new Runnable()
			 {
				 
				@Override
				public void run()
				{
					voice.down();
					String path = context.getResources().getString(R.string.local_path);
					 fileName =  "last.amr";
					DownLoadVoice d = new DownLoadVoice();
					boolean ok = false;
					try
					{
						ok = d.downLoad(url, path, fileName);
					} catch (IOException e)
					{
						e.printStackTrace();
					}
					if (!ok)
					{
						voiceCanClicked = true;
					}else{
						voice.OK();
					}
				}
			}).start();
	 }
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Order getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	public int getStae(int position){
		return list.get(position).getState();
	}
	
	/**
	 * Reuses a row's views through the ViewHolder kept in its tag, then fills them from the order
	 * at position i.
	 */
	@Override
	public View getView(final int i, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = mInflater.inflate(R.layout.listitem_order, null);
			holder = new ViewHolder();

			holder.voicePlayView = (RelativeLayout) convertView
					.findViewById(R.id.rly_order_voice);
			holder.endAddressView = (RelativeLayout) convertView
					.findViewById(R.id.re_end);
			holder.startAddressText = (TextView) convertView
					.findViewById(R.id.order_start_address_text);
			holder.endAddressText = (TextView) convertView
					.findViewById(R.id.order_end_address_text);
			holder.orderState = (TextView) convertView
					.findViewById(R.id.order_list_state);
			holder.orderMoney = (TextView) convertView
					.findViewById(R.id.order_list_price);

			holder.voicePlaying = (RelativeLayout) convertView
					.findViewById(R.id.voicePlaying);
			holder.voicePlayIcon = (TextView) convertView
					.findViewById(R.id.voicePlayerIcon);
			holder.orderStartTime = (TextView) convertView
					.findViewById(R.id.order_start_time);
			holder.orderCreateTime = (TextView) convertView
					.findViewById(R.id.list_order_create_time);
			holder.stateImage = (ImageView) convertView.findViewById(R.id.order_state_image);
			holder.firstImage = (ImageView) convertView.findViewById(R.id.first_order_image);
			
			convertView.setTag(holder);

		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Order o = list.get(i);
		
		holder.stateImage.setBackgroundResource(o.getOrderStateDrawable());
		holder.orderStartTime.setText(o.getFormatStartTime());
		holder.orderMoney.setText("\uffe5" +String.format("%.2f",o.getMoney()));
		holder.startAddressText.setText(o.getStartAddress());
		
		holder.endAddressText.setText(o.getEndAddress());
		
		// Orders with travel type 1 map their state through getState; every other type uses
		// getFixedState.
		holder.orderState.setText(o.getTravelType()==1?UtilTypes.getState(o.getState()):UtilTypes.getFixedState(o.getState()));

		holder.orderCreateTime.setText(o.getFormatCreateTime());
		holder.orderStartTime.setText(o.getFormatStartTime());
		
		if(o.getIsFirstOrder() == 1){
			holder.firstImage.setVisibility(View.VISIBLE);
		}else{
			holder.firstImage.setVisibility(View.GONE);
		}
		
		// Shows the create-time header only when the time differs from the previous row's, which
		// groups rows by create time. For example, with times A, A, B, row 0 shows its header
		// through the else branch, row 1 hides it and row 2 shows it.
		if (list.size() > 0 && i <= list.size() && i > 0)
		{
			try{
			if (!o.getFormatCreateTime().equals(
					list.get(i - 1).getFormatCreateTime()))
			{
				holder.orderCreateTime.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.orderCreateTime.setVisibility(View.GONE);
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else
		{
			if (i == 0)
			{
				holder.orderCreateTime.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.orderCreateTime.setVisibility(View.GONE);
			}

		}

		// Rows with a non-empty voice file show the voice area in place of the end address.
		if ( o.getVoiceFile()!= null && !o.getVoiceFile().equals(""))
		{

			holder.voicePlayView.setVisibility(View.VISIBLE);
			
			holder.endAddressView.setVisibility(View.GONE);

			holder.voicePlaying.setOnClickListener(new OnClickListener()
			{

				@Override
				public synchronized void onClick(View v)
				{
					// Another row is active: stop its clip, reset that row's icon and start row i.
					if(playNumber != i && playNumber >=0 ){
						voice.end();
						try{
							if(player != null){
								player.stop();
							}
						}catch(IllegalStateException e){
							e.printStackTrace();
						}
						playNumber = i;
						  if(voicePlayIcon != null){
								voicePlayIcon.setBackgroundResource(R.drawable.play);
							}
					voicePlayIcon = (TextView) v
							.findViewById(R.id.voicePlayerIcon);
					playVoice(playNumber);
					}else
					if(playNumber == i){
						
						// The active row was tapped again: stop it. Here voice.end has already set
						// playNumber to -1, so the next tap starts the clip again.
						voice.end();
						try{
							 if(player != null){
								 player.stop();
							 }
						}catch(IllegalStateException e){
							e.printStackTrace();
						}
						
					}else{
					// No row is active (playNumber is -1), so start row i.
					playNumber = i;
					if(voicePlayIcon != null){
						voicePlayIcon.setBackgroundResource(R.drawable.play);
					}
					voicePlayIcon = (TextView) v
							.findViewById(R.id.voicePlayerIcon);
					playVoice(playNumber);
					
					}
				}
			});
		}
		else
		{
			holder.voicePlayView.setVisibility(View.GONE);
			holder.endAddressView.setVisibility(View.VISIBLE);

		}
		return convertView;
	}

	/**
	 * Caches the views of one row so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder
	{
		TextView orderState;
		TextView orderMoney;

		TextView startAddressText;
		TextView endAddressText;
		TextView orderCreateTime;
		TextView orderStartTime;

		RelativeLayout voicePlayView;
		RelativeLayout endAddressView;

		RelativeLayout voicePlaying;
		TextView voicePlayIcon;
		
		ImageView stateImage;
		ImageView firstImage;
	}

}
