/*
 * Lets an enterprise user choose one of four kinds of proof document by tapping its image, which
 * opens a SelectPictureDialog set up for that kind. initView finds the four image views,
 * initPresenter attaches the click listener, and onActivityResult treats request 1000 as a picked
 * picture. That picture is sent to CropImageViewActivity, and its result for request 1001 is
 * returned to this activity's caller.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.SelectPictureDialog;

/**
 * 企业 添加 获取 证件
 */
public class SelectEnterpriseMaterialActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView selectEnterpriseMaterialBusinessCard;
	private ImageView selectEnterpriseMaterialWorkCard;
	private ImageView selectEnterpriseMaterialWorking;
	private ImageView selectEnterpriseMaterialOther;
	SelectPictureDialog selectPictureDialog;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_selectenterprisematerial);
		setTitle("上传材料证明", null, null);

	}

	@Override
	public void initPresenter() {
		// Depends on initView having assigned the four views; if it had not run, each of these
		// calls would throw a NullPointerException.
		selectEnterpriseMaterialBusinessCard.setOnClickListener(this);
		selectEnterpriseMaterialWorkCard.setOnClickListener(this);
		selectEnterpriseMaterialWorking.setOnClickListener(this);
		selectEnterpriseMaterialOther.setOnClickListener(this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		selectEnterpriseMaterialBusinessCard = (ImageView) findViewById(R.id.select_enterprise_material_businesscard);
		selectEnterpriseMaterialWorkCard = (ImageView) findViewById(R.id.select_enterprise_material_workcard);
		selectEnterpriseMaterialWorking = (ImageView) findViewById(R.id.select_enterprise_material_working);
		selectEnterpriseMaterialOther = (ImageView) findViewById(R.id.select_enterprise_material_other);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				try {
					// The path comes from the dialog made by the latest tap; if no dialog exists,
					// the exception is caught and a toast is shown instead.
					Intent resultIntent = new Intent(
							SelectEnterpriseMaterialActivity.this,
							CropImageViewActivity.class);
					resultIntent.putExtra("image_path",
							selectPictureDialog.getProtraitPath());
					resultIntent.putExtra("type", 3);
					startActivityForResult(resultIntent, 1001);
				} catch (Exception e) {
					showToast("好像遇到了点问题");
				}
				break;
			case 1001:
				// The crop screen's intent is handed back unchanged as this activity's result.
				setResult(RESULT_OK,intent);
				finish();
				break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		// Maps the tapped view to a kind: business card 0, work card 1, working 2, other 3; any
		// other id keeps 0.
		int flag = 0;
		switch (v.getId()) {
		case R.id.select_enterprise_material_businesscard:
			flag = 0;
			break;
		case R.id.select_enterprise_material_workcard:
			flag = 1;
			break;
		case R.id.select_enterprise_material_working:
			flag = 2;
			break;
		case R.id.select_enterprise_material_other:
			flag = 3;
			break;
		}
		// Each tap creates a new dialog and replaces the previous one, so onActivityResult reads
		// the path of the last tapped kind.
		selectPictureDialog = new SelectPictureDialog(
				SelectEnterpriseMaterialActivity.this);
		selectPictureDialog.setDialogViewInfo(flag);
		selectPictureDialog.show();
	}

}
