/*
 * Shows a list of notices, each as its content text plus a date split into a month-day part and a
 * year part. The create time is parsed in the yyyy/MM/dd HH:mm:ss form and rewritten as yyyy-MM-dd
 * before splitting. addItem appends to the same list object the caller passed in, and getList
 * returns that object.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.MessageAdEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private List<MessageAdEntity.NoticeList> list;
	private Context context;
	private DateFormat formatEnd = new SimpleDateFormat(
			"yyyy-MM-dd");
	private DateFormat formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	public MessageAdapter(Context context,List<MessageAdEntity.NoticeList> list) {
		this.context = context;
		this.list=list;
	}

	/**
	 * Items are added one by one to the caller's list, so the caller's reference sees them too.
	 */
	public void addItem(List<MessageAdEntity.NoticeList> list1) {
		for (MessageAdEntity.NoticeList item:list1){
			list.add(item);
		}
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
	public View getView(int position,View convertView,ViewGroup parent){
		final MessageViewHolder holder;
		if (convertView==null){
			holder=new MessageViewHolder();
			convertView= ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.message_item,null);

			holder.msg_title=(TextView)convertView.findViewById(R.id.msg_title);
			holder.msg_time=(TextView)convertView.findViewById(R.id.msg_time);
			holder.date=(TextView)convertView.findViewById(R.id.date);
			convertView.setTag(holder);

		}else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		holder.msg_title.setText(list.get(position).getContent());
		String data[];
		try {
			// A yyyy/MM/dd HH:mm:ss time becomes yyyy-MM-dd and splits on '-' into year, month and
			// day, so msg_time shows MM-dd and date shows yyyy; an unparseable time is only logged
			// and the row keeps whatever date text it already held.
			data=formatEnd.format(formatStart.parse(list.get(position).getCreateTime())).split("-");
			holder.msg_time.setText(data[1]+"-"+data[2]);
			holder.date.setText("" + data[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public List<MessageAdEntity.NoticeList> getList(){
		return list;
	}

}
