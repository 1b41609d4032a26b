/*
 * Connects a web screen to WebLoadModeImpl. The presenter passes itself as the listener for URL
 * loads, link type flags and share results, and turns each callback into a view call. Page titles
 * are kept by the model; getBackTitle reads one from it and shows it in the view.
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.model.WebLoadMode;
import com.lanrono.passenger.model.WebLoadMode.WebLoadShareListener;
import com.lanrono.passenger.model.WebLoadMode.WebLoadUrlFlagListener;
import com.lanrono.passenger.model.WebLoadMode.WebLoadUrlListener;
import com.lanrono.passenger.model.WebLoadModeImpl;
import com.lanrono.passenger.view.WebLoadView;

import java.util.List;

public class WebPresenterImpl implements WebPresenter ,WebLoadUrlListener,WebLoadShareListener,WebLoadUrlFlagListener{

    private WebLoadMode webLoadMode;


    private WebLoadView mLoadView;
    
    public WebPresenterImpl(WebLoadView loadView) {
        this.mLoadView=loadView;
        webLoadMode=new WebLoadModeImpl();
    }
    @Override
    public void setUrl(String url, String title) {
        mLoadView.setLoadUrl(url);
        mLoadView.setWebTitle(title);
    }

    /**
     * The flag picks the action: 0 calls startPhone, 1 calls showDownApk, 2 loads the URL in the
     * view and 3 calls showShareWeiXin. Any other value is ignored.
     */
    @Override
    public void showUrlFlag(String url, int FlageType) {
        if(FlageType==0) mLoadView.startPhone(url);
        else  if(FlageType==1)  mLoadView.showDownApk(url);
        else  if(FlageType==2) mLoadView.setLoadUrl(url);
        else  if(FlageType==3) mLoadView.showShareWeiXin(url);
    }

    @Override
    public void setShareSuccess() {
        // A confirmed share refreshes the page through updateWebView.
        mLoadView.updateWebView();
    }

    @Override
    public void openInitUrl(String urls) {
        webLoadMode.openWebViewUrl(urls,this);
    }

    @Override
    public void openInitUrl(int index) {
        webLoadMode.openWebViewUrl(index,this);
    }

    @Override
    public void addWebViewTitle(String title) {
        webLoadMode.addWebViewTitle(title);
    }


    @Override
    public void getBackTitle() {
        mLoadView.setWebTitle(webLoadMode.getBackTitle());
    }

    public List<String> getmWebViewTitles() {
        return webLoadMode.getmWebViewTitles();
    }

    @Override
    public void shareWeiXinSuccess() {
        webLoadMode.shareWeixinSuccess(this);

    }
}
