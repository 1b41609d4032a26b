package com.lanrono.passenger.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框的构建器：标题、内容和确定/取消两个按钮，用法同AlertDialog.Builder。
 */
public class PromptDialogBuilder extends AlertDialog.Builder {

	public PromptDialogBuilder(Context context) {
		super(context);
		// A prompt must be answered with one of its buttons.
		setCancelable(false);
	}
}
