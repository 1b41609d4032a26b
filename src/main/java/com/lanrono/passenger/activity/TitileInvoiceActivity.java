/*
 * Shows a fixed list of invoice title strings in a ListView. Tapping a row returns that string to
 * the calling activity as the "invoice_title" extra with RESULT_OK, then closes this screen. The
 * adapter reads invoiceTypes and the context field, which initView sets before attaching the
 * adapter.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.android.R;

public class TitileInvoiceActivity  extends BaseActivity
{
	Context context;


	private BaseAdapter createAdapter()
	{

		BaseAdapter adapter = new BaseAdapter()
		{

			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2)
			{
				// Inflates a new row on every call and ignores the recycled view passed in arg1,
				// so each visible row gets its own inflated layout.
				arg1 = LayoutInflater.from(context).inflate(
						R.layout.activity_titleinvoice_item, null);
				((TextView) arg1.findViewById(R.id.invoice_title_tv))
						.setText(invoiceTypes[arg0]);
				return arg1;
			}

			@Override
			public long getItemId(int arg0)
			{
				// getItemId and getItem return 0 and null; the click handler therefore indexes
				// invoiceTypes directly by position.
				return 0;
			}

			@Override
			public Object getItem(int arg0)
			{
				return null;
			}

			@Override
			public int getCount()
			{
				// The row count follows the array length, so adding an entry to invoiceTypes is
				// enough to show it.
				return invoiceTypes == null ? 0 : invoiceTypes.length;
			}
		};

		return adapter;
	}

	String[] invoiceTypes = new String[] { "技术服务费", "设计费", "制作费","信息咨询费","家用电器","管理咨询费","翻译服务费","平面设计费","会展服务费"
			,"日用百货","日用杂货","家用电器","电子产品","计生用品","文体用品","食品","汽车租赁费","代驾服务费","自驾游策划咨询"};

	@Override
	public void initView()
	{
		setContentView(R.layout.activity_titleinvoice);

		// Must be set before the adapter runs, because getView inflates rows with this context.
		this.context = this;

		ListView lv = (ListView) findViewById(R.id.invoice_listview);

		lv.setAdapter(createAdapter());

		lv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				Intent intent = new Intent();
				// arg2 is the tapped position; for example, position 2 returns "制作费".
				intent.putExtra("invoice_title", invoiceTypes[arg2]);
				TitileInvoiceActivity.this.setResult(RESULT_OK, intent);
				TitileInvoiceActivity.this.finish();
			}

		});

	}

	@Override
	public void initData()
	{

	}

	@Override
	public void release()
	{

	}

}
