/*
 * Lists money records, each with a signed and colored amount, a minute-precision operation time
 * and a day header that shows only on the first record of each run of same-day records.
 * refreshVisble precomputes one visibility flag per position by comparing each record's MM月dd日
 * label with the label that began the current run. getView reads those flags, so refreshVisble has
 * to run after every change to the list; the constructor and addItem both call it. The first row
 * always shows its header, as 今天 when its label matches today's.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.Record;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoneyAdapter extends BaseAdapter {

	private List<Record> list;
	private Context context;
	private DateFormat formatEnd = new SimpleDateFormat(
			"MM月dd日");
	private DateFormat formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private DateFormat formatMin = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * One entry per position: 0 at index 0, then View.GONE or View.VISIBLE; getView tests only for
	 * GONE, so any other value shows the header.
	 */
	private List<Integer> isVisible;
	private String previous;
	/**
	 * Label of the first record, which getView compares with today's label to choose 今天; it is not
	 * updated when the list is empty.
	 */
	private String firstTime;

	public MoneyAdapter(Context context, List<Record> list) {
		this.context = context;
		this.list = list;
		refreshVisble();
	}

	public void addItem(List<Record> list1) {
		list.addAll(list1);
		refreshVisble();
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

	public View getView(int position, View convertView, ViewGroup parent) {
		final MoneyViewHolder holder;
		if (convertView == null) {
			holder = new MoneyViewHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.money_item, null);

			holder.logDay = (TextView) convertView
					.findViewById(R.id.money_log_day);
			holder.logType = (TextView) convertView
					.findViewById(R.id.money_log_type);
			holder.moneyAccount = (TextView) convertView
					.findViewById(R.id.money_account);
			holder.logTime = (TextView) convertView.findViewById(R.id.money_log_time);
			convertView.setTag(holder);

		} else {
			holder = (MoneyViewHolder) convertView.getTag();
		}

		Record record = list.get(position);

		if (position == 0) {
			Date date=new Date();
			// Today's MM月dd日 label is compared with firstTime, which refreshVisble took from the
			// record at index 0.
			if (formatEnd.format(date).equals(firstTime)) {
				holder.logDay.setText("今天");
			}else{
				try {
					holder.logDay.setText(formatEnd.format(formatStart.parse(record.getCreateTime())));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			holder.logDay.setVisibility(View.VISIBLE);
		} else {
			try {
				// isVisible has one entry per record only once refreshVisble has run on the
				// current list.
				holder.logDay.setVisibility(isVisible.get(position)==View.GONE?View.GONE:View.VISIBLE);
				holder.logDay.setText(formatEnd.format(formatStart.parse(record.getCreateTime())));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		holder.logType.setText(record.getRemarks());
		// Zero and negative amounts take the enumerate color, positive ones money_text.
		holder.logType.setTextColor(record.getMoney()<=0?context.getResources().getColor(R.color.color_type_enumerate):context.getResources().getColor(R.color.money_text));
		// Negative amounts keep their own minus sign, while zero and positive ones get a plus: 5
		// shows +5.00, 0 shows +0.00 and -3.5 shows -3.50.
		String s=record.getMoney()<0?String.format("%.2f", record.getMoney()):String.format("+%.2f",record.getMoney());
		holder.moneyAccount.setText(s);

		try {
			holder.logTime.setText("操作时间"+formatMin.format(formatStart.parse(record.getCreateTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Rebuilds isVisible from scratch; for records on days A, A, B, B, A the flags become 0, GONE,
	 * VISIBLE, GONE, VISIBLE, because each record is compared only with the day that began the
	 * current run, not with all earlier days.
	 */
	public void refreshVisble(){
		isVisible=new ArrayList<Integer>();
		// An empty first page (no records, or a failed load) has no header to set.
		if (list.isEmpty())
			return;
		Record record=list.get(0);
		try {
			previous=formatEnd.format(formatStart.parse(record.getCreateTime()));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		firstTime=previous;
		isVisible.add(0);
		for (int i=1;i<list.size();i++){
			try {
				if (formatEnd.format(formatStart.parse(list.get(i).getCreateTime())).equals(previous)){
					isVisible.add(View.GONE);
				}else {
					isVisible.add(View.VISIBLE);
					previous=formatEnd.format(formatStart.parse(list.get(i).getCreateTime()));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

}
