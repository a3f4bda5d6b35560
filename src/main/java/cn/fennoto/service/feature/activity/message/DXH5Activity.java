/*
 * Shows the user agreement in a WebView. The toolbar gets a back arrow that closes the screen, and
 * the agreement's HTML comes from a string resource, so no page is fetched from a server.
 */
package cn.fennoto.service.feature.activity.message;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;

/**
 * 用户注册协议, shown as an H5 page.
 */
public class DXH5Activity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dxh5);
        ButterKnife.bind(this);
        // The toolbar's own title is blanked so that only the centred TextView shows the heading.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("用户协议");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With a null base URL, the resource string is rendered as an HTML document in UTF-8, and
        // no history URL is recorded.
        mWebView.loadDataWithBaseURL(null, getString(R.string.user_agreement), "text/html", "utf-8", null);
    }
}
