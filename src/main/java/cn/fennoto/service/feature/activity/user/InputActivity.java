/*
 * Collects one line of text for the caller and returns it. The title comes from toolbarTitle. The
 * hint comes from hintContent, or else from HINTS indexed by mFromTag, which defaults to 0. save
 * returns the trimmed text as inputContent with RESULT_OK. The back arrow finishes without setting
 * a result.
 */
package cn.fennoto.service.feature.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;

/**
 * 输入一项资料: toolbarTitle names it, mFromTag says which (0 name, 1 ID card, 2 address), hintContent
 * (when given) is the field's hint; the field opens empty and the text goes back as inputContent.
 */
public class InputActivity extends BaseActivity {

    /**
     * Indexed by mFromTag: 0 is the name, 1 the ID card and 2 the address. Whenever hintContent is
     * absent, the tag must be 0 to 2.
     */
    private static final String[] HINTS = {"请输入姓名", "请输入身份证号", "请输入详细地址"};

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.input)
    EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText(getIntent().getStringExtra("toolbarTitle"));
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int fromTag = getIntent().getIntExtra("mFromTag", 0);
        String hint = getIntent().getStringExtra("hintContent");
        mInput.setHint(hint != null ? hint : HINTS[fromTag]);
        // Only tag 1, the ID card, is limited, to 18 characters. The other fields accept any
        // length.
        if (fromTag == 1) {
            mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        }
    }

    @OnClick(R.id.save)
    public void save() {
        Intent intent = new Intent();
        // Trimmed before returning, so "  张三 " comes back as "张三" and a blank field comes back as
        // "".
        intent.putExtra("inputContent", mInput.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }
}
