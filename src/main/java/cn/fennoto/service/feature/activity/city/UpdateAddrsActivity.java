package cn.fennoto.service.feature.activity.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.utils.Snbar;

/**
 * 修改地址: the region (picked through OneLevelActivity) and the street, given as Region and Addrs;
 * answers inputContent, addrs and, when a region was picked, area, cityName and ProvinceName.
 */
public class UpdateAddrsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.region)
    TextView tvRegion;
    @BindView(R.id.addrs)
    EditText etAddrs;
    private Intent picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_addrs);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("修改地址");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRegion.setText(getIntent().getStringExtra("Region"));
        etAddrs.setText(getIntent().getStringExtra("Addrs"));
    }

    @OnClick(R.id.region_rl)
    public void pickRegion() {
        startActivityForResult(new Intent(this, OneLevelActivity.class), 1004);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            picked = data;
            tvRegion.setText(data.getStringExtra("inputContent"));
        }
    }

    @OnClick(R.id.save)
    public void save() {
        String addrs = etAddrs.getText().toString().trim();
        if (TextUtils.isEmpty(addrs)) {
            Snbar.Show(etAddrs, "请输入详细地址");
            return;
        }
        Intent intent = picked == null ? new Intent() : new Intent(picked);
        intent.putExtra("inputContent", tvRegion.getText().toString());
        intent.putExtra("addrs", addrs);
        setResult(RESULT_OK, intent);
        finish();
    }
}
