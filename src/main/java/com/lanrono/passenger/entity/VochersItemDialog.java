/*
 * Shows the voucher list in a dialog and, on a tap, closes itself and reports the chosen voucher
 * to the caller's Handler. It passes its list and num to VochersItemAdapter, which adds the
 * placeholder into that same list, so a tapped position indexes the right entry.
 */
package com.lanrono.passenger.entity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrono.passenger.R;

import java.util.List;

public class VochersItemDialog extends Dialog {

	private Context mContext;
	private ListView mListView;
	private VochersItemAdapter adapter;
	Handler mHandler;
	List<VouchersMode> mlist;
	private int num;

	public VochersItemDialog(Context context, Handler handler,
			List<VouchersMode> mlist, int num) {
		super(context, R.style.progress_dialog);
		this.mContext = context;
		this.mHandler = handler;
		this.mlist = mlist;
		this.num = num;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.children_vochers_item);
		mListView = (ListView) findViewById(R.id.detail_list);
		// num becomes the adapter's post, which selects the voucher ID that shows the tip marker.
		adapter = new VochersItemAdapter(mContext, mlist, num);
		mListView.setAdapter(adapter);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dismiss();
						// Report the chosen coupon: what = coupon ID, obj = amount
						Message message = Message.obtain();
						// Tapping the placeholder row sends what 0 and obj 0.0, as a boxed Double.
						message.what = mlist.get(position).getID();
						message.obj = mlist.get(position).getMoney();
						mHandler.sendMessage(message);
					}

				});
	}
}
