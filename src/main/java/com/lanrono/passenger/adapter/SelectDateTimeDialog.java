/*
 * Shows a dialog pinned to the bottom of the window with three wheels, and reports the choice
 * through a SelectDateTime callback. It works in one of two modes, fixed by the constructor flag.
 * With isBrither set, show() runs init(): the wheels act as year, month and day, and updateDays
 * keeps the month and day ranges valid and records the pick in age. Otherwise show() builds a list
 * of relative days plus hour and ten-minute wheels through initDateTimeView, and rebuilds them on
 * every wheel change. The setters must be called before show(), because show(), onCreate and the
 * builders read those fields; the sure button turns wheel positions into strings, calls the
 * callback and closes the dialog.
 */
package com.lanrono.passenger.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.dateselect.util.ArrayWheelAdapter;
import com.lanrono.passenger.dateselect.util.NumericWheelAdapter;
import com.lanrono.passenger.dateselect.util.OnWheelChangedListener;
import com.lanrono.passenger.dateselect.util.WheelView;
import com.lanrono.passenger.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectDateTimeDialog extends Dialog implements android.view.View.OnTouchListener, android.view.View.OnClickListener{
	
	private Context mContext;
	private TextView mSelectDateTimeTitle;
	private ArrayWheelAdapter<String> mDayAdapter;
	private NumericWheelAdapter mHourAdapter; 
	/**
	 * Wheel indices for day, hour and minute. The sure button writes into this array and passes it
	 * to setSelectType, so a caller can hand it back through setSelectItemStr on the next show.
	 */
	private  int[] selecttype=new int[3];
	private boolean isTime=false;
	private String yuyueTime="";
	public WheelView dayWheelView,hourWheelView,minsWheelView;   //年、月、日
	private TextView mSelectDateTimeSure;
	/**
	 * Stays REALTIME unless setDemand is called; with that value, the first build in show() leaves
	 * the hour and minute wheels blank.
	 */
	private DemandType demandType=DemandType.REALTIME;
	/**
	 * Lead time in minutes before the earliest bookable moment; 30 or more puts "现在" at the head
	 * of the day list.
	 */
	private int newTime=30;
	private SelectDateTime selectDateTime;
	private boolean isBrither;
	private String titleHint;
	public SelectDateTimeDialog(Context context,SelectDateTime selectDateTime,boolean isBrither) {
		super(context, R.style.DialogStyle);
		this.mContext=context;
		this.selectDateTime=selectDateTime;
		this.isBrither=isBrither;
	}
	
	private TextView txt_show_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view_select_datetime = getLayoutInflater().inflate(R.layout.view_select_datetime, null);
		setContentView(view_select_datetime);
		// Touching the root view dismisses the dialog (see onTouch).
		view_select_datetime.setOnTouchListener(this);
		hourWheelView=(WheelView) view_select_datetime.findViewById(R.id.wheel_hour);
		minsWheelView=(WheelView) view_select_datetime.findViewById(R.id.wheel_mins);
		dayWheelView=(WheelView) view_select_datetime.findViewById(R.id.wheel_day);
		mSelectDateTimeTitle=(TextView) view_select_datetime.findViewById(R.id.tv_select_datetime_hint);
		// isTime is read only here, when the dialog is created, so setIsTime must come before the
		// first show() to hide the day wheel.
		dayWheelView.setVisibility(isTime?View.GONE:View.VISIBLE);
		txt_show_time=(TextView) view_select_datetime.findViewById(R.id.txt_show_time);
		mSelectDateTimeSure=(TextView) view_select_datetime.findViewById(R.id.tv_select_datetime_dialog_sure);
		
		findViewById(R.id.tv_select_datetime_dialog_cancel).setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						cancel();
					}
		});
		mSelectDateTimeSure.setOnClickListener(this);
		Window window = getWindow();
		// Anchors the dialog to the bottom edge of the window.
		window.setGravity(Gravity.BOTTOM);
		
	}
	/**
	 * Sets up the birthday mode. It relies on onCreate having filled in the wheel fields and on
	 * age, if set, having the "year-month-day" form that updateDays writes.
	 */
	private void init() {
		mSelectDateTimeTitle.setText("选择生日");
		
		
		int spNum = UIHelper.getSpNum(mContext, 18);
		dayWheelView.setTEXT_SIZE(spNum);
		dayWheelView.setLabel("年");
		hourWheelView.setTEXT_SIZE(spNum);
		hourWheelView.setLabel("月");
		minsWheelView.setTEXT_SIZE(spNum);
		minsWheelView.setLabel("日");
		Calendar c = Calendar.getInstance();
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(dayWheelView, hourWheelView, minsWheelView,false);
			}
		};
		
		int curYear = c.get(Calendar.YEAR);
		if(age!=null&&age.contains("-")){
			String[] age_str=age.split("-");
			// Turns the saved birth year into an index on a wheel that starts 100 years back; a
			// birth year 30 years ago gives index 70. Month and day become zero-based indices.
			mCurYear=100-(curYear-Integer.parseInt(age_str[0]));
			mCurMonth=Integer.parseInt(age_str[1])-1;
			mCurDay=Integer.parseInt(age_str[2])-1;
		}
		// Items run 01..12, so a month's index is its number minus one.
		hourWheelView.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		hourWheelView.setCurrentItem(mCurMonth);
		hourWheelView.addChangingListener(listener);
		// Index 0 is the year 100 years back and the last index is the current year; the default
		// mCurYear of 80 lands 20 years back.
		dayWheelView.setAdapter(new NumericWheelAdapter(curYear-100, curYear));
		dayWheelView.setCurrentItem(mCurYear);
		
		dayWheelView.addChangingListener(listener);
		
		// Passes isInit so the day wheel is placed at mCurDay instead of keeping its current
		// position.
		updateDays(dayWheelView, hourWheelView, minsWheelView,true);
	}
	
	/**
	 * 初始化时间选择
	 */
	final void initDateTimeView(boolean isTime){
		Date minday =new Date(System.currentTimeMillis());
		boolean isToday=true;
		// The earliest selectable moment is now plus newTime minutes. If it falls on a later
		// day, "今天" is left out of the day list.
		Date curday =TimeUtils.getDateAfterMinute(new Date(System.currentTimeMillis()), newTime);
		// getDay() returns the day of the week, so a change here means the lead time has crossed
		// midnight.
		if(curday.getDay()!=minday.getDay()){
			isToday=false;
		}

		// 最早可选时间所在那一天在列表中的位置
		int time_hour_position=0;
		// Example: with newTime 30 at 23:50, curday falls tomorrow, so the list is "现在","明天","后天"
		// and position 1 is tomorrow.
		if(isToday){
			if(newTime<30){
				time_hour_position=0;
				mDayAdapter=new ArrayWheelAdapter<String>(new String[] { "今天", "明天","后天"});
			}else{
				time_hour_position=1;
				mDayAdapter=new ArrayWheelAdapter<String>(new String[] { "现在","今天","明天", "后天"});
			}
		}else{
			if(newTime<30){
				time_hour_position=0;
				mDayAdapter=new ArrayWheelAdapter<String>(new String[] { "明天", "后天"});
			}else{
				time_hour_position=1;
				mDayAdapter=new ArrayWheelAdapter<String>(new String[] {"现在", "明天", "后天"});
			}
		}
		
		int spNum = UIHelper.getSpNum(mContext, 18);
		dayWheelView.setAdapter(mDayAdapter);
		dayWheelView.setLabel("");
		dayWheelView.setTEXT_SIZE(spNum);
		// This isTime is the parameter, not the field. show() passes true, so each show restores
		// the saved day index.
		if(isTime){
			dayWheelView.setCurrentItem(this.selectDay);
		}
		// Parsed as (REALTIME && isTime) || ("现在" heads the list && it is selected); either case
		// blanks the hour and minute wheels with one empty item each.
		if(this.demandType==DemandType.REALTIME&&isTime||(mDayAdapter.getItem(0).equals("现在")&&getDayCurrentItem()==0)){
			hourWheelView.setAdapter(new ArrayWheelAdapter<String>(new String[]{""}));
			minsWheelView.setAdapter(new ArrayWheelAdapter<String>(new String[]{""}));
			hourWheelView.setLabel(" ");
			hourWheelView.setCurrentItem(0);
			hourWheelView.setTEXT_SIZE(spNum);
			minsWheelView.setLabel(" ");
			minsWheelView.setCurrentItem(0);
			minsWheelView.setTEXT_SIZE(spNum);
		}else{
				// On the earliest real day, and only while the isTime field is false, hours start
				// at the earliest moment's hour: at 14:37 the list is 14..23. On other days it is
				// 0..23.
				int hourCount=(getDayCurrentItem()==time_hour_position&&!this.isTime)?curday.getHours():0; //今天当前小时	后面的小时
				mHourAdapter=new NumericWheelAdapter(hourCount,23, "%02d");
				hourWheelView.setAdapter(mHourAdapter);
				hourWheelView.setLabel("点");
				hourWheelView.setTEXT_SIZE(spNum);
				
				if(isTime){
					hourWheelView.setCurrentItem(this.selectHour);
				}
				// Only the earliest day's first hour starts at the earliest moment's minute. The
				// fallback of 1 makes getDateMinutes return the full 00..50 list.
				int minuteCount=(getDayCurrentItem()==time_hour_position&&!this.isTime&&getHourCurrentItem()==0)?curday.getMinutes():1;
				String [] str_Data=getDateMinutes(minuteCount);
				minsWheelView.setAdapter(new ArrayWheelAdapter<String>(str_Data));
				minsWheelView.setLabel("分");
				if(isTime){
					minsWheelView.setCurrentItem(this.selectMins);
				}
				minsWheelView.setTEXT_SIZE(spNum);
			}
	}
	
	/**
	 * Recomputes the month and day ranges from the year and month wheels and stores the result in
	 * age. The wheels are treated as year, month and day despite their field names.
	 */
	final void updateDays(WheelView year, WheelView month, WheelView day, boolean isInit) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
		Calendar monthCalendar = (Calendar) calendar.clone();
		monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
		// calendar holds the current year plus the year index; minus 100 gives the selected year.
		// With index 80, that is 20 years back.
		monthCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 100);
		monthCalendar.set(Calendar.MONTH, month.getCurrentItem());
		int maxNum = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// When the last year (the current one) is selected, months stop at the current month. If
		// that last month is also selected, days stop at today's day of the month.
		if(getDayCurrentItem()==dayWheelView.getAdapter().getItemsCount()-1){
			hourWheelView.setAdapter(new NumericWheelAdapter(1, calendar.get(Calendar.MONTH)+1, "%02d"));
		if(getHourCurrentItem()==hourWheelView.getAdapter().getItemsCount()-1){
				maxNum = calendar.get(Calendar.DAY_OF_MONTH);
		}
		}else{
			hourWheelView.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		}
		day.setAdapter(new NumericWheelAdapter(1, maxNum, "%02d"));
		// Clamps the day to the new month's length: day 31 (index 30) in a 30-day month becomes
		// 30.
		int curr = Math.min(maxNum, day.getCurrentItem() + 1);
		if(isInit)
			day.setCurrentItem(mCurDay);
		else{
			// The month adapter may have just shrunk, so an index past its end is pulled back to
			// the last month.
			if(month.getCurrentItem()>=month.getAdapter().getItemsCount()){
				month.setCurrentItem(month.getAdapter().getItemsCount()-1);
			}
			day.setCurrentItem(curr-1, true);
		}
		int cur_year=calendar.get(Calendar.YEAR)-100;
		// Written without padding, e.g. year-3-7, which is the form init() splits on "-" when
		// setAge supplies it.
		age=cur_year+"-"+(month.getCurrentItem()+1)+"-"+(day.getCurrentItem()+1);
		
	}
	private String age;    //记录选择的时间
	private int addDem=0;
	private String time;
	private int mCurYear=80,mCurMonth=0,mCurDay=0;
	
	
	/**
	 * 初始化分钟列表
	 * @param addMinutes   起始分钟
	 * @return
	 */
	private String[] getDateMinutes(int addMinutes){
		// Builds ten-minute steps from the tens digit of addMinutes upward: 37 gives num 3, so 30,
		// 40, 50; 1 or 0 gives 00 through 50.
		int num=6-addMinutes/10;
		String[] str_minutes=new String[num];
		for (int i = 0; i < str_minutes.length; i++) {
			int minute=(6-num+i)*10;
			str_minutes[i]=minute==0?"00":minute+"";
		}
		return str_minutes;
	}
	private int selectDay=0,selectHour=0,selectMins=0;
	
	/**
	 * Needs at least three elements (day, hour, minute index). The same array is kept, and the
	 * sure button later writes into it.
	 */
	public void setSelectItemStr(int[] selecttype) {
		this.selecttype = selecttype;
		this.selectDay=this.selecttype[0];
		this.selectHour=this.selecttype[1];
		this.selectMins=this.selecttype[2];
	}

	public boolean isTime() {
		return isTime;
	}
	public void setIsTime(boolean isTime) {
		this.isTime = isTime;
	}
	public void setDemand(DemandType demandType){
		this.demandType=demandType;
	}
	public void setAge(String age) {
		this.age = age;
	}

	private int getDayCurrentItem(){
		return this.dayWheelView.getCurrentItem();
	}
	private String getDayCurrentItemStr(){
		return this.dayWheelView.getAdapter().getItem(getDayCurrentItem());
	}
	private int getHourCurrentItem(){
		return this.hourWheelView.getCurrentItem();
	}private String getHourCurrentItemStr(){
		return this.hourWheelView.getAdapter().getItem(getHourCurrentItem());
	}
	private int getMinsCurrentItem(){
		return this.minsWheelView.getCurrentItem();
	}
	private String getMInsCurrentItemStr(){
		return this.minsWheelView.getAdapter().getItem(getMinsCurrentItem());
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_datetime_dialog_sure:
			/**
			 * 生日选择确定
			 */
			if(isBrither){
				selecttype[0]=getDayCurrentItem();
				selecttype[1]=getHourCurrentItem();
				selecttype[2]=getMinsCurrentItem();
				// Integer.valueOf strips the padding that "%02d" adds, so "03" becomes 3 in the
				// birthday string.
				time = String.format("%d",Integer.valueOf(getDayCurrentItemStr())) +"-"
				   	  +  String.format("%d",Integer.valueOf(getHourCurrentItemStr())) +"-"
				   	+  String.format("%d",Integer.valueOf(getMInsCurrentItemStr()));
				selectDateTime.setDemandType(DemandType.REALTIME);
				selectDateTime.setTimeDate(time);
				selectDateTime.setTimeStr("现在");
				
			}else{
			Date minday =new Date();
			SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("yyyy-MM-dd");
			String today = simpleDateFormat.format(minday); 
			
			Calendar calendar = Calendar.getInstance();
			try {
				// Formatting and parsing back with a date-only pattern yields today at midnight,
				// the base for the day offsets below.
				calendar.setTime(simpleDateFormat.parse(today)); 
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			String currentIte=getDayCurrentItemStr();
			
			// Days ahead: the index, one less where "今天" follows "现在" in the list, one more where
			// the list starts at "明天".
			if(mDayAdapter.getItem(0).equals("明天")){
				calendar.add(Calendar.DAY_OF_YEAR, 1);
			}
			switch (dayWheelView.getCurrentItem()) {
			case 1:
				calendar.add(Calendar.DAY_OF_YEAR, mDayAdapter.getItem(1).equals("今天")?0:1);  
				break;
			case 2:
				calendar.add(Calendar.DAY_OF_YEAR, mDayAdapter.getItem(1).equals("今天")?1:2);  
				break;
			case 3:
				calendar.add(Calendar.DAY_OF_YEAR, mDayAdapter.getItem(1).equals("今天")?2:3);  
				break;

			default:
				break;
			}
			String formatStr= simpleDateFormat.format(calendar.getTime());
			selecttype[0]=getDayCurrentItem();
			 // "现在" reports REALTIME with the date followed by a space and no time.
			 if(currentIte.equals("现在")){  //选择了现在
				time ="";
				yuyueTime=formatStr+" "+ time;
				selectDateTime.setDemandType(DemandType.REALTIME);
				selectDateTime.setTimeDate(formatStr+" ");
				selectDateTime.setTimeStr("现在");
				 
			 }else{
				 // The blank wheels hold "", so this branch is skipped and the sure button only
				 // closes the dialog.
				 if((getHourCurrentItemStr()!=null)&&(getMInsCurrentItemStr()!=null)&&!getHourCurrentItemStr().isEmpty()&&!getMInsCurrentItemStr().isEmpty()){
					 time = String.format("%02d",Integer.valueOf(getHourCurrentItemStr())) +":"+String.format("%02d",Integer.valueOf(getMInsCurrentItemStr()));
					 // When the isTime field is set, the date prefix is dropped and only HH:mm is
					 // reported.
					 yuyueTime=(isTime?"":formatStr+" ")+ time;
					 selectDateTime.setDemandType(DemandType.MAKETIME);
					 selectDateTime.setTimeDate(yuyueTime);
					 selectDateTime.setTimeStr(getDayCurrentItemStr()+" "+time);
					 selecttype[1]=getHourCurrentItem();
				     selecttype[2]=getMinsCurrentItem();
				     selectDateTime.setSelectType(selecttype);
					 txt_show_time.setText(yuyueTime);
				 }
			 }
			}
			// Runs in every case of the sure button, after the callbacks.
			cancel();
			break;
		}
	}
	public void setNewTime(int newTime){
		this.newTime=newTime;
	}
	/**
	 * Returns false after dismissing, so the touch is not marked as handled.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		dismiss();
		return false;
	}
	//选择时间的监听
	OnWheelChangedListener selecttime=new OnWheelChangedListener(){
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			initDateTimeView(false);
		}
		
	};
	public void setTitleHint(String titleHint) {
		this.titleHint=titleHint;
	}
	@Override
	public void show() {
		// super.show() comes first because Dialog runs onCreate on the first show, and the
		// builders below need the wheel fields it sets.
		super.show();
		if(!isBrither){
			initDateTimeView(true);
		// Listeners are attached after the first build, so the positions it restores do not
		// trigger a rebuild.
		dayWheelView.addChangingListener(selecttime);
		hourWheelView.addChangingListener(selecttime);
		minsWheelView.addChangingListener(selecttime);
		}else{
			this.init();
		}
		// Runs after init(), so it replaces the title init sets with titleHint or "选择".
		if(titleHint==null){
			mSelectDateTimeTitle.setText("选择");
			}else{
				mSelectDateTimeTitle.setText(titleHint);
			}
	}

	public enum DemandType {
		REALTIME,MAKETIME;
		
		private DemandType(){}
	}

	/**
	 * Receives the result of the sure button: the wheel indices, the date/time string, the mode
	 * and the display text.
	 */
	public interface SelectDateTime {
		public void setSelectType(int[] selecttype);
		public void setTimeDate(String timedate);
		public void setDemandType(DemandType demandType);
		public void setTimeStr(String timestr);
	}
}
