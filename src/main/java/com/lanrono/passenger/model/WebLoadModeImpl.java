/*
 * Keeps page titles in a list used as a stack. Each page pushes its title, and getBackTitle pops
 * the current one and returns the title beneath it. The string overload of openWebViewUrl
 * classifies a link by prefix or file extension and gives the listener a numeric flag. The int
 * overload maps menu choices to fixed pages.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.util.FileUtils;
import com.lanrono.passenger.view.WebLoadView.WebUrl;

import java.util.ArrayList;
import java.util.List;

public class WebLoadModeImpl implements WebLoadMode {

	/**
	 * Created on the first add, so getmWebViewTitles returns null until a title is added.
	 */
	private List<String> mWebViewTitles;

	@Override
	public void addWebViewTitle(String title) {
		if (mWebViewTitles == null)
			mWebViewTitles = new ArrayList<String>();
		mWebViewTitles.add(title);
	}

	@Override
	public String getBackTitle() {
		// Example: [A, B, C] loses C and returns B; [A] loses A and returns ""; null or empty
		// returns "" unchanged.
		if (mWebViewTitles != null && mWebViewTitles.size() > 0) {
			int size = mWebViewTitles.size();
			mWebViewTitles.remove(size - 1);
		}
		return mWebViewTitles != null && mWebViewTitles.size() > 0 ? mWebViewTitles.get(mWebViewTitles
				.size() - 1) : "";
	}

	@Override
	public List<String> getmWebViewTitles() {
		return mWebViewTitles;
	}

	@Override
	public void openWebViewUrl(String urlStr, WebLoadUrlFlagListener listener) {
		// The checks run in order, so a link starting with tel that ends in apk still gets flag 0,
		// and the share prefix is tested only for non-apk links.
		AppConfig.error("usl", urlStr);
		// flags: 0 phone call, 1 apk download, 2 plain page, 3 share to WeChat
		if (urlStr.indexOf("tel") == 0) {
			listener.showUrlFlag(urlStr, 0);
		} else if (FileUtils.getFileFormat(urlStr).contains("apk")) {
			listener.showUrlFlag(urlStr, 1);
		} else {
			if (urlStr.indexOf("http://aapinchesharepassenger") == 0) {
				// Only the text after the first shareWeiXin: marker, up to any second one, is
				// kept.
				urlStr = urlStr.split("shareWeiXin:")[1];
				listener.showUrlFlag(urlStr, 3);
			} else
				listener.showUrlFlag(urlStr, 2);
		}
	}

	@Override
	public void openWebViewUrl(int chooseFlag, WebLoadUrlListener listener) {
		// Choices other than 1 to 6 leave the listener uncalled.
		switch (chooseFlag) {
		case 1:
			listener.setUrl(WebUrl.ABOUT.getUrl(),WebUrl.ABOUT.getTitle());
			break;
		case 2:

			listener.setUrl(WebUrl.AGREEMENT.getUrl(),WebUrl.AGREEMENT.getTitle());
			break;
		case 3:
			listener.setUrl(WebUrl.AWARD.getUrl(),WebUrl.AWARD.getTitle());
			break;
		case 4:
			listener.setUrl(WebUrl.MONRY.getUrl(),WebUrl.MONRY.getTitle());
			break;
		case 5:
			listener.setUrl(WebUrl.DOWN.getUrl(),WebUrl.DOWN.getTitle());
			break;
		case 6:
			listener.setUrl(WebUrl.PROTOCOL.getUrl(),WebUrl.PROTOCOL.getTitle());
			break;
		}
	}

	@Override
	public void shareWeixinSuccess(WebLoadShareListener listener) {
		// Relays straight to the listener; nothing is recorded.
		listener.setShareSuccess();
	}
}
