/*
 * Shows the signed-in user's profile, lets the user edit name, sex, region, address and avatar,
 * and submits the changes. On create, a background Rx chain reads the stored "userInfo" string
 * through SPUtils, decrypts it with AESUtils, parses it into UserInfo and fills the views on the
 * main thread. Row clicks open InputActivity, SexDialog, UpdateAddrsActivity or the gallery. Their
 * results come back through onActivityResult, which writes to the views and to the area, cityName,
 * ProvinceName and photos fields. updateSave reads these back, validates them and hands a
 * PersonUpdateRequest to PersonUpdateAction, whose PersonUpdateCallBack methods either re-enable
 * the save button or post UpdateInfoEvent and close the screen.
 */
package cn.fennoto.service.feature.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.PersonUpdateCallBack;
import cn.fennoto.service.feature.activity.city.UpdateAddrsActivity;
import cn.fennoto.service.feature.activity.user.InputActivity;
import cn.fennoto.service.feature.control.member.PersonUpdateAction;
import cn.fennoto.service.feature.http.ResultException;
import cn.fennoto.service.model.entities.event.UpdateInfoEvent;
import cn.fennoto.service.model.entities.request.PersonUpdateRequest;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.City;
import cn.fennoto.service.model.entities.response.UserInfo;
import cn.fennoto.service.utils.AESUtils;
import cn.fennoto.service.utils.CircleTransform;
import cn.fennoto.service.utils.ReadJson;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.SexDialog;
import cn.fennoto.service.utils.Snbar;

import com.squareup.picasso.Picasso;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdateMyInfoActivity extends BaseActivity implements PersonUpdateCallBack {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.userHead)
    ImageView imgUserHead;
    @BindView(R.id.head_rl)
    RelativeLayout headRl;
    @BindView(R.id.dxh)
    TextView tvDxh;
    @BindView(R.id.realName)
    TextView tvRealName;
    @BindView(R.id.realName_rl)
    RelativeLayout realNameRl;
    @BindView(R.id.sex)
    TextView tvSex;
    @BindView(R.id.sex_rl)
    RelativeLayout sexRl;
    @BindView(R.id.phone)
    TextView tvPhone;
    @BindView(R.id.phone_rl)
    RelativeLayout phoneRl;
    @BindView(R.id.region)
    TextView tvRegion;
    @BindView(R.id.region_rl)
    RelativeLayout regionRl;
    @BindView(R.id.addrs)
    TextView tvAddrs;
    @BindView(R.id.update)
    TextView tvUpdate;


    /**
     * Created on the first save that passes validation, then reused for later saves; onDestroy
     * unsubscribes it.
     */
    private PersonUpdateAction updateAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_my_info);
        ButterKnife.bind(this);

        initToolbar();
        initView();
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("基本信息");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Kept so onDestroy can cancel the profile load if the screen closes before the load finishes.
     */
    public Subscription subscription;

    private void initView() {
        // The stored string is read and decrypted on a new thread. Any decode or parse exception
        // is rethrown as ResultException with a fixed message, so onError shows that message
        // rather than the raw cause.
        subscription = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                String userStr = SPUtils.getKey(UpdateMyInfoActivity.this, "userInfo");
                subscriber.onNext(userStr);
                subscriber.onCompleted();
            }
        })
                .map(new Func1<String, UserInfo>() {
                    @Override
                    public UserInfo call(String encodedUserInfo) {
                        try {
                            String json = AESUtils.decode(encodedUserInfo);
                            return new ReadJson().run(UserInfo.class, json);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new ResultException("无法解密数据");
                        }
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The snackbar is anchored to the avatar view because it is always present
                        // on the screen.
                        Snbar.Show(imgUserHead, e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        Avatar avatar = userInfo.getAvatar();
                        // With no avatar, nothing is loaded into the image view. With one, Picasso
                        // shows the placeholder until the image arrives, then crops it with
                        // CircleTransform.
                        if (avatar != null) {
                            String relativePath = avatar.getRelativePath();
                            Picasso.with(UpdateMyInfoActivity.this).load(relativePath).placeholder(R.mipmap.icon_userhead).transform(new CircleTransform()).into(imgUserHead);
                        }
                        tvDxh.setText(userInfo.getDxId());
                        tvRealName.setText(userInfo.getMemberName());
                        int sexInt = userInfo.getSex();
                        // Sex codes other than 1 or 2 leave the label as the layout set it.
                        // updateSave then rejects that label with "请选择性别" until the user picks a
                        // sex.
                        if (sexInt == 1) {
                            tvSex.setText("男");
                        } else if (sexInt == 2) {
                            tvSex.setText("女");
                        }
                        String phone = userInfo.getUserName();
                        tvPhone.setText(phone);

                        String provinceName = userInfo.getProvince();
                        String cityName = userInfo.getCity();
                        String districtName = userInfo.getDistrict();
                        // Only non-empty parts are joined, each followed by a space except the
                        // district. For example, province "A", city "B" and no district give "A B
                        // " with a trailing space, and an all-empty address gives "", which
                        // updateSave rejects.
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(provinceName)) {
                            sb.append(provinceName).append(" ");
                        }
                        if (!TextUtils.isEmpty(cityName)) {
                            sb.append(cityName).append(" ");
                        }
                        if (!TextUtils.isEmpty(districtName)) {
                            sb.append(districtName);
                        }
                        tvRegion.setText(sb.toString());

                        tvAddrs.setText(userInfo.getStreet());
                    }
                });
    }


    /**
     * One handler serves every row. The codes it passes (1001 avatar, 1002 name, 1005 region) are
     * the ones onActivityResult switches on.
     */
    @OnClick({R.id.head_rl, R.id.realName_rl, R.id.sex_rl, R.id.phone_rl, R.id.region_rl, R.id.cancel, R.id.update})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.head_rl:
                photo(1001);
                break;
            case R.id.realName_rl:
                Intent realName = new Intent(this, InputActivity.class);
                realName.putExtra("toolbarTitle", "输入姓名");
                // InputActivity reads these extras and returns the typed text as the
                // "inputContent" extra.
                realName.putExtra("mFromTag", 0);
                realName.putExtra("hintContent", "请输入真实姓名");
                startActivityForResult(realName, 1002);
                break;
            case R.id.sex_rl:
                // Only the label changes here; updateSave turns the label text back into the
                // numeric sex.
                new SexDialog().setOnSexListener(new SexDialog.OnSexListener() {
                    @Override
                    public void onSex(String sexString, int sexInt) {
                        tvSex.setText(sexString);
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.phone_rl:
                break;
            case R.id.region_rl:
                Intent region = new Intent(this, UpdateAddrsActivity.class);
                // The current region and address text are passed so the address screen can start
                // from the values already shown.
                region.putExtra("Region", tvRegion.getText().toString());
                region.putExtra("Addrs", tvAddrs.getText().toString());
                startActivityForResult(region, 1005);
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.update:
                updateSave();
                break;
        }
    }


    /**
     * Checks run in the order name, sex, region, address. The first failure shows a snackbar on
     * that field and returns, so no request is built or sent.
     */
    private void updateSave() {

        String realName = tvRealName.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            Snbar.Show(tvRealName, "姓名不能为空");
            return;
        }

        int sexInt;
        String sex = tvSex.getText().toString();
        // The label must be exactly "男" or "女", which map to 1 and 2, the same codes initView
        // reads.
        if (sex.equals("男")) {
            sexInt = 1;
        } else if (sex.equals("女")) {
            sexInt = 2;
        } else {
            Snbar.Show(tvSex, "请选择性别");
            return;
        }

        String region = tvRegion.getText().toString();
        if (TextUtils.isEmpty(region)) {
            Snbar.Show(tvRegion, "请选择所在区域");
            return;
        }

        String addrs = tvAddrs.getText().toString();
        if (TextUtils.isEmpty(addrs)) {
            Snbar.Show(tvAddrs, "请输入详细地址");
            return;
        }

        if (updateAction == null) {
            updateAction = new PersonUpdateAction(getSupportFragmentManager(), this);
            updateAction.setContext(this);
        }

        // Disabling the button stops repeat submits while a request is in flight. Only
        // onUpdateError or onNetCancel turn it back on; onUpdateSuccess closes the screen instead.
        tvUpdate.setEnabled(false);

        PersonUpdateRequest request = new PersonUpdateRequest();
        request.setMemberName(realName);
        request.setSex(sexInt);
        // Province, city and district come from the fields set by the 1005 result, not from the
        // region text. The district is left unset when area is null.
        request.setProvince(ProvinceName);
        request.setCity(cityName);
        if (area != null) {
            request.setDistrict(area.getFullName());
        }
        request.setStreet(addrs);

        String userId = SPUtils.getUserId(this);
        String token = SPUtils.getAuthorization(this);

        // When a photo was picked, its first path goes through updateInfo with the flag true;
        // otherwise the profile is sent through PersonUpdate without an image.
        if (photos != null && photos.size() > 0) {
            String path = photos.get(0);
            updateAction.updateInfo(true, token, userId, request, path);
        } else {
            updateAction.PersonUpdate(token, userId, request);
        }
    }


    /**
     * The gallery's selection comes back as the "PHOTOS" extra, which is handled under request
     * code 1001.
     */
    private void photo(int requestCode) {
        String[] mineType = new String[]{"image/video"};
        GalleryActivity.openActivity(this, mineType, true, 1, requestCode);
    }

    /**
     * These fields carry picker results from onActivityResult to updateSave and persist until the
     * next result of the same kind overwrites them.
     */
    private City area;
    private String cityName;
    private String ProvinceName;
    private List<String> photos;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, and so is any result whose code is not RESULT_OK.
        // A missing "inputContent" becomes "", so the views never receive null from it.
        if (data != null) {
            String inputContent = data.getStringExtra("inputContent");
            if (TextUtils.isEmpty(inputContent)) {
                inputContent = "";
            }
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1001:
                        photos = (List<String>) data.getSerializableExtra("PHOTOS");
                        if (photos.size() > 0) {
                            String path = photos.get(0);
                            Picasso.with(this).load("file://" + path).transform(new CircleTransform()).into(imgUserHead);
                        }
                        break;
                    case 1002:
                        tvRealName.setText(inputContent);
                        break;
                    case 1004:
                        tvPhone.setText(inputContent);
                        break;
                    case 1005:
                        String addrs = data.getStringExtra("addrs");
                        tvRegion.setText(inputContent);
                        tvAddrs.setText(addrs);
                        // Saving the picked area, city and province here lets updateSave build the
                        // request from structured values rather than from the joined display text.
                        area = data.getParcelableExtra("area");
                        cityName = data.getStringExtra("cityName");
                        ProvinceName = data.getStringExtra("ProvinceName");
                        break;
                }
            }
        }
    }


    @Override
    public void onUpdateError(String e) {
        Snbar.Show(tvUpdate, e);
        tvUpdate.setEnabled(true);
    }

    @Override
    public void onUpdateSuccess() {
        // Posting UpdateInfoEvent before finish lets any EventBus subscriber refresh the profile
        // it shows.
        EventBus.getDefault().post(new UpdateInfoEvent());
        finish();
    }

    @Override
    public void onNetCancel() {
        tvUpdate.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isUnsubscribed check skips the call when the load chain has already finished or been
        // cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // updateAction is null when the user never made a save that passed validation.
        if (updateAction != null) {
            updateAction.unsubscribe();
        }
    }
}
