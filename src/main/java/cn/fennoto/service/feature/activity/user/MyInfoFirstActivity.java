/*
 * Collects the member's profile and submits it for review: name, sex, ID card number, region,
 * street address and one project tag. Text fields are filled by child screens started with
 * startActivityForResult and written back in onActivityResult, keyed by request codes 1001 to
 * 1004. Sex comes from a SexDialog, and the tag choices are loaded once into a two-column grid by
 * TagsTypeAction. update() checks each field in turn and stops at the first gap with a prompt.
 * When all fields pass, it disables commit and sends an InfoUpdateRequest through UpdateAction.
 * Success moves on to MyInfoTwoActivity; an error or a cancel re-enables commit.
 */
package cn.fennoto.service.feature.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.TagsTypeCallBack;
import cn.fennoto.service.feature.RxCallback.UpdateCallBack;
import cn.fennoto.service.feature.activity.city.OneLevelActivity;
import cn.fennoto.service.feature.adapters.TagsTypeAdapter;
import cn.fennoto.service.feature.control.TagsTypeAction;
import cn.fennoto.service.feature.control.member.UpdateAction;
import cn.fennoto.service.model.entities.request.InfoUpdateRequest;
import cn.fennoto.service.model.entities.response.City;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.SexDialog;
import cn.fennoto.service.utils.Snbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息完善
 */

public class MyInfoFirstActivity extends BaseActivity implements TagsTypeCallBack, UpdateCallBack {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.one)
    TextView one;
    @BindView(R.id.one_v)
    View oneV;
    @BindView(R.id.two)
    TextView two;
    @BindView(R.id.two_v)
    View twoV;
    @BindView(R.id.three)
    ImageView three;
    @BindView(R.id.head)
    LinearLayout head;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.name_rl)
    RelativeLayout nameRl;
    @BindView(R.id.sex)
    TextView mSex;
    @BindView(R.id.sex_rl)
    RelativeLayout sexRl;
    @BindView(R.id.idCard)
    TextView mIdCard;
    @BindView(R.id.idCard_rl)
    RelativeLayout idCardRl;
    @BindView(R.id.region)
    TextView mRegion;
    @BindView(R.id.region_rl)
    RelativeLayout regionRl;
    @BindView(R.id.addrs)
    TextView mAddrs;
    @BindView(R.id.commit)
    TextView mCommit;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private TagsTypeAction tagsTypeAction;
    private TagsTypeAdapter tagsTypeAdapter;
    /**
     * Shared with tagsTypeAdapter, so tags reach the grid by being added to this list and then
     * notifying the adapter.
     */
    private List<String> listTagsType;
    private UpdateAction updateAction;
    /**
     * Set only by the region result (request 1004), together with cityName and ProveinceName. Null
     * means no region has been chosen, which update() rejects.
     */
    private City area;
    private String cityName;
    private String ProveinceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_first);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        // getTagsType runs after initView because onTagsTypeSuccess appends to listTagsType, and
        // initView is what creates that list.
        getTagsType();
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("信息完善");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyInfoFirstActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    private void initView() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        listTagsType = new ArrayList<>();
        tagsTypeAdapter = new TagsTypeAdapter(this, listTagsType);
        mRecyclerView.setAdapter(tagsTypeAdapter);

    }

    private void getTagsType() {
        if (tagsTypeAction == null) {
            tagsTypeAction = new TagsTypeAction(getSupportFragmentManager(), this);
        }
        tagsTypeAction.getTagsType();
    }

    private void update() {
        if (updateAction == null) {
            // Created on the first commit tap, even if the validation below then fails.
            updateAction = new UpdateAction(getSupportFragmentManager(), this);
            updateAction.setContext(this);
        }
        String mMemberName = mName.getText().toString();
        if (TextUtils.isEmpty(mMemberName)) {
            Snbar.Show(mName, "请输入姓名");
            return;
        }
        // Sex is read from the label shown in mSex: "男" maps to 1 and "女" maps to 2. Any other
        // text, such as the initial empty one, stops with a prompt.
        int mSexInt;
        String mSexString = mSex.getText().toString();
        if (mSexString.equals("男")) {
            mSexInt = 1;
        } else if (mSexString.equals("女")) {
            mSexInt = 2;
        } else {
            Snbar.Show(mSex, "请选择性别");
            return;
        }
        String mIdentityCard = mIdCard.getText().toString();
        if (TextUtils.isEmpty(mIdentityCard)) {
            Snbar.Show(mIdCard, "请输入身份证号");
            return;
        }
        if (area == null) {
            Snbar.Show(mRegion, "请选择所在区域");
            return;
        }
        String mStreet = mAddrs.getText().toString();
        if (TextUtils.isEmpty(mStreet)) {
            Snbar.Show(mAddrs, "请填写详细地址");
            return;
        }
        // An empty tag list means the tags have not loaded or the server returned none. Both cases
        // show the same prompt as an unselected tag.
        if (listTagsType.size() < 1) {
            Snbar.Show(mRecyclerView, "请选择工程标签");
            return;
        }
        String mTypeLabel = tagsTypeAdapter.getSelectItem();
        if (TextUtils.isEmpty(mTypeLabel)) {
            Snbar.Show(mRecyclerView, "请选择工程标签");
            return;
        }

        // Commit stays disabled while the request is pending, so a second tap cannot send it
        // again; onUpdateError and onNetCancel enable it again.
        mCommit.setEnabled(false);
        InfoUpdateRequest mRequest = new InfoUpdateRequest();
        mRequest.setMemberName(mMemberName);
        mRequest.setSex(mSexInt);
        mRequest.setIdentityCard(mIdentityCard);
        // Province and city are the strings from the region result, while the district is the full
        // name of the chosen area.
        mRequest.setProvince(ProveinceName);
        mRequest.setCity(cityName);
        mRequest.setDistrict(area.getFullName());
        mRequest.setStreet(mStreet);
        mRequest.setTypeLabel(mTypeLabel);
        // User id and authorization are read from SPUtils at the moment of submitting.
        String userId = SPUtils.getUserId(this);
        String authorization = SPUtils.getAuthorization(this);
        updateAction.update(authorization, userId, mRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the child screen closes without returning data, leaves every
        // field unchanged.
        if (data != null) {
            String inputContent = data.getStringExtra("inputContent");
            // An empty inputContent is ignored, so the field keeps its earlier value.
            if (!TextUtils.isEmpty(inputContent) && resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1001://姓名
                        mName.setText(inputContent);
                        break;
                    case 1002://身份证号
                        mIdCard.setText(inputContent);
                        break;
                    case 1003://详细地址
                        mAddrs.setText(inputContent);
                        break;
                    case 1004:
                        // Example: picking a region returns code 1004. The shown text, the area
                        // object, the city name and the "ProvinceName" extra are then all replaced
                        // together, which keeps the request fields consistent with one another.
                        mRegion.setText(inputContent);
                        area = data.getParcelableExtra("area");
                        cityName = data.getStringExtra("cityName");
                        ProveinceName = data.getStringExtra("ProvinceName");
                        break;
                    default:
                        break;
                }
            }

        }
    }

    @OnClick({R.id.name_rl, R.id.sex_rl, R.id.idCard_rl, R.id.region_rl, R.id.addrs_ll, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.name_rl://姓名
                Intent mNameIntent = new Intent(this, InputActivity.class);
                mNameIntent.putExtra("toolbarTitle", "输入姓名");
                // mFromTag is 0 for the name, 1 for the ID card and 2 for the address, and each is
                // paired with its own request code.
                mNameIntent.putExtra("mFromTag", 0);
                startActivityForResult(mNameIntent, 1001);
                break;
            case R.id.sex_rl://性别
                new SexDialog().setOnSexListener(new SexDialog.OnSexListener() {
                    @Override
                    public void onSex(String sexValues, int sexkId) {
                        // Only the label is kept; sexkId is not used.
                        mSex.setText(sexValues);
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.idCard_rl://身份证号
                Intent mIdCardIntent = new Intent(this, InputActivity.class);
                mIdCardIntent.putExtra("toolbarTitle", "输入身份证号");
                mIdCardIntent.putExtra("mFromTag", 1);
                startActivityForResult(mIdCardIntent, 1002);
                break;
            case R.id.region_rl:
                Intent mRegionIntent = new Intent(this, OneLevelActivity.class);
                startActivityForResult(mRegionIntent, 1004);
                break;
            case R.id.addrs_ll://详细地址
                Intent mAddrsIntent = new Intent(this, InputActivity.class);
                mAddrsIntent.putExtra("toolbarTitle", "详细地址");
                mAddrsIntent.putExtra("mFromTag", 2);
                startActivityForResult(mAddrsIntent, 1003);
                break;
            case R.id.commit:
                update();
                break;
        }
    }

    @Override
    public void onTagsTypeError(String e) {
        Snbar.Show(mRecyclerView, e);
    }

    @Override
    public void onTagsTypeSuccess(List<String> tagsType) {
        // Tags are appended rather than replaced, so a second success call would add them again. A
        // null list leaves the grid as it was.
        if (tagsType != null) {
            listTagsType.addAll(tagsType);
            tagsTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdateError(String e) {
        Snbar.Show(mCommit, e);
        // Re-enabling lets the user correct input and submit again after a failed request.
        mCommit.setEnabled(true);
    }

    @Override
    public void onUpdateSuccess() {
        // After a successful submit, the user moves to the review-pending screen and this form
        // leaves the back stack.
        startActivity(new Intent(MyInfoFirstActivity.this, MyInfoTwoActivity.class));
        finish();
    }

    @Override
    public void onNetCancel() {
        mCommit.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each action exists only if its request was started, hence the null checks.
        if (tagsTypeAction != null) {
            tagsTypeAction.unsubscribe();
        }
        if (updateAction != null) {
            updateAction.unsubscribe();
        }
    }
}
