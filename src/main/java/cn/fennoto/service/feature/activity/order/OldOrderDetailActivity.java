/*
 * A read-only detail screen for the order whose id arrives in the "oldOrderId" extra. After
 * binding its views and building a three-column photo grid, it asks OperationOrderAction for the
 * order detail using the stored authorization. The answer comes back through the
 * OperationOrderCallBack methods: success fills every field, error shows a snackbar. The other
 * callbacks are left empty because this screen only ever calls orderDetail. The accessory rows are
 * shown or hidden from two flags on the order.
 */
package cn.fennoto.service.feature.activity.order;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.OperationOrderCallBack;
import cn.fennoto.service.feature.adapters.IsDetectionPhotoAdapter;
import cn.fennoto.service.feature.control.order.OperationOrderAction;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.VideoPlay;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OldOrderDetailActivity extends BaseActivity implements OperationOrderCallBack {


    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private String orderId;
    @BindView(R.id.Company_Icon)
    ImageView CompanyIcon;
    @BindView(R.id.Company_Name)
    TextView CompanyName;
    @BindView(R.id.order_money)
    TextView orderMoney;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.want_content)
    TextView wantContent;
    @BindView(R.id.big_type)
    TextView bigType;
    @BindView(R.id.moddie_type)
    TextView moddieType;
    @BindView(R.id.order_describe)
    TextView orderDescribe;
    @BindView(R.id.tvVideo)
    TextView tvVideo;


    @BindView(R.id.go_time)
    TextView goTime;
    @BindView(R.id.order_contacts)
    TextView orderContacts;
    @BindView(R.id.contact_information)
    TextView contactInformation;
    @BindView(R.id.detail_addrs)
    TextView detailAddrs;
    @BindView(R.id.Repair_want)
    RadioButton RepairWant;
    @BindView(R.id.Repair_no)
    RadioButton RepairNo;
    @BindView(R.id.tvFrm)
    TextView tvFrm;
    @BindView(R.id.fromWant_ll)
    LinearLayout fromWantLl;
    @BindView(R.id.parts_info)
    TextView partsInfo;
    @BindView(R.id.partsInfo_Ll)
    LinearLayout partsInfoLl;
    @BindView(R.id.pars_money)
    TextView parsMoney;
    @BindView(R.id.pars_money_ll)
    LinearLayout parsMoneyLl;
    @BindView(R.id.pars_type)
    TextView parsType;
    @BindView(R.id.pars_type_ll)
    LinearLayout parsTypeLl;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.my_remarks)
    TextView myRemarks;
    /**
     * Holds the list instance that orderDetailSuccess appends to; it must be the same object as
     * the one passed to the adapter, or notifyDataSetChanged would show nothing.
     */
    private IsDetectionPhotoAdapter isDetectionPhotoAdapter;
    private List<Avatar> list;

    protected OperationOrderAction operationOrderAction;

    /**
     * initView must run before getOrderDetail, because the success callback writes into the list
     * and adapter that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_order_detail);
        ButterKnife.bind(this);
        initToolbar();
        orderId = getIntent().getStringExtra("oldOrderId");
        initView();
        getOrderDetail();
    }


    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("关联订单");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clickable text itself is the URL. It is replaced only when the order has a
                // non-empty video URL, so otherwise the click plays whatever text the layout gives
                // it, or does nothing if that text is empty.
                String videoUrl = tvVideo.getText().toString();
                if (!TextUtils.isEmpty(videoUrl)) {
                    VideoPlay.toPlay(OldOrderDetailActivity.this, videoUrl, new VideoPlay.OnError() {
                        @Override
                        public void error(String message) {
                            Snbar.Show(tvVideo, message);
                        }
                    });
                }

            }
        });
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        list = new ArrayList<>();
        isDetectionPhotoAdapter = new IsDetectionPhotoAdapter(OldOrderDetailActivity.this, list);
        mRecyclerView.setAdapter(isDetectionPhotoAdapter);
    }

    /**
     * The action object is created once and reused on later calls. The result is delivered
     * asynchronously to orderDetailSuccess or orderDetailError on this activity.
     */
    private void getOrderDetail() {
        if (operationOrderAction == null) {
            operationOrderAction = new OperationOrderAction(getSupportFragmentManager(), this);
        }
        String authorization = SPUtils.getAuthorization(this);
        operationOrderAction.orderDetail(authorization, orderId);
    }


    /**
     * Left empty: this screen issues only the detail request, so the cancel and complete callbacks
     * need no handling here.
     */
    @Override
    public void cancelNet(int code) {

    }

    @Override
    public void completOrderSuccess() {

    }

    @Override
    public void completOrderError(String error) {

    }

    @Override
    public void cancelOrderSuccess() {

    }

    @Override
    public void cancelOrderError(String error) {

    }

    @Override
    public void orderDetailSuccess(Order order) {
        Avatar avatar = order.getOrderImage();
        if (avatar != null) {
            Picasso.with(this).load(avatar.getRelativePath()).into(CompanyIcon);
        }
        CompanyName.setText(order.getReleaseName());
        orderMoney.setText(String.valueOf(order.getAmount()));
        orderNumber.setText(order.getOrderNumber());
        createTime.setText(DxDateFormat.Format(order.getCreationTime()));
        wantContent.setText(order.getDemand());
        bigType.setText(order.getCategoriesName());
        moddieType.setText(order.getInClass());
        orderDescribe.setText(order.getDescription());


        goTime.setText(order.getDoorTime());
        orderContacts.setText(order.getContacts());

        String phone = order.getPhoneNumber();
        contactInformation.setText(phone);

        detailAddrs.setText(order.getAddress());

        String videoUrl = order.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            tvVideo.setText(order.getVideoUrl());
        }
        // When getIsAccessories is 0, all four accessory rows are hidden and "no" is checked.
        // Otherwise the source row is shown, "want" is checked, and the source value picks the
        // rows. For example, source 1 shows the info and type rows but hides the fee row. A source
        // other than 0, 1 or 2 leaves those three rows and tvFrm as the layout defines them.
        if (order.getIsAccessories() == 0) {
            fromWantLl.setVisibility(View.GONE);
            partsInfoLl.setVisibility(View.GONE);
            parsMoneyLl.setVisibility(View.GONE);
            parsTypeLl.setVisibility(View.GONE);
            RepairNo.setChecked(true);
        } else {
            fromWantLl.setVisibility(View.VISIBLE);
            RepairWant.setChecked(true);
            switch (order.getAccessoriesSource()) {
                case 0://0自已提供
                    partsInfoLl.setVisibility(View.VISIBLE);
                    parsMoneyLl.setVisibility(View.VISIBLE);
                    parsTypeLl.setVisibility(View.VISIBLE);
                    tvFrm.setText("自已提供");
                    break;
                case 1://1厂商提供
                    partsInfoLl.setVisibility(View.VISIBLE);
                    parsTypeLl.setVisibility(View.VISIBLE);
                    parsMoneyLl.setVisibility(View.GONE);
                    tvFrm.setText("厂商提供");
                    break;
                case 2://2不需要
                    parsMoneyLl.setVisibility(View.GONE);
                    parsTypeLl.setVisibility(View.VISIBLE);
                    partsInfoLl.setVisibility(View.GONE);
                    tvFrm.setText("不需要");
                    break;
            }
        }


        // These texts are filled whatever the visibility above, so hidden rows still carry the
        // values and only their display depends on the flags.
        partsInfo.setText(order.getAccessoriesMessage());
        parsMoney.setText(order.getAccessoriesFee());
        parsType.setText(order.getSmallClass());

        myRemarks.setText(order.getNote());

        // Photos are appended, not replacing earlier ones, so a repeated success call would show
        // each photo again. The adapter refresh has to follow the change to the shared list.
        list.addAll(order.getOrderPhoto());
        isDetectionPhotoAdapter.notifyDataSetChanged();

    }


    /**
     * The failure text goes into a snackbar anchored on the company icon; the fields keep whatever
     * the layout shows.
     */
    @Override
    public void orderDetailError(String error) {
        Snbar.Show(CompanyIcon, error);
    }
}
