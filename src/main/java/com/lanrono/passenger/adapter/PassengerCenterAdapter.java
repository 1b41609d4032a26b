/*
 * Fills each passenger-centre row from a PassengerCenterMode: its text, icon, unread dot, optional
 * hint, a spacer whose height comes from the item's top margin in dp, and a bottom divider shown
 * only on the last row.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.model.PassengerCenterMode;

import java.util.List;

public class PassengerCenterAdapter extends CommonAdapter<PassengerCenterMode>
{

	public PassengerCenterAdapter(Context context, List<PassengerCenterMode> datas, int layoutId)
	{
		super(context, datas, layoutId);
	}
	private static final String TYPE = "type";
	@Override
	public void convert(ViewHolder helper, PassengerCenterMode item)
	{

		
		helper.setText(R.id.tv_passenger, item.getMessage());
		helper.setImageResource(R.id.img_passenger_center, item.getImageid());
		
		RelativeLayout                 rl_passenger_center             = helper.getView(R.id.rl_passenger_center);
		View                 v_passenger_center             = helper.getView(R.id.v_passenger_center);
	
		helper.getView(R.id.img_passenger);
		// Only the final position shows the bottom divider; with 5 items, that is position 4.
		if(helper.getPosition()==mDatas.size()-1){
			helper.getView(R.id.v_passenger_bottom).setVisibility(View.VISIBLE);
		}else{
			
			helper.getView(R.id.v_passenger_bottom).setVisibility(View.GONE);
		}
		TextView txt = helper.getView(R.id.tv_passenger_Text);
		View im = helper.getView(R.id.im_unread_msg);
		 im.setVisibility(item.isUnMessage()? View.VISIBLE:View.GONE);
		// A null hint hides the text view, but an empty string still shows it.
		if(item.getHintText()!=null)
			{
			txt.setVisibility(View.VISIBLE);
			txt.setText(item.getHintText());
			}else{
				txt.setVisibility(View.GONE);
			}
		// A positive margin becomes the spacer height in pixels through UIHelper.getDpNum; zero or
		// a negative value hides the spacer.
		if(item.getMargintTop()>0){
			v_passenger_center.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIHelper.getDpNum(mContext, item.getMargintTop()));
			v_passenger_center.setLayoutParams(Params);
		}else{
			v_passenger_center.setVisibility(View.GONE);
		}
	}

	
}
