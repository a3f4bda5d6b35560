/*
 * Shows the details of one order and lets the user pick a visit time, add remarks and submit them.
 * onCreateView binds the views and wires the click handlers. orderDetailSuccess later fills the
 * views and stores the old order id and the video address that those handlers read when they are
 * clicked. Submission checks that a time was chosen and then hands the time and remarks to the
 * inherited setParpams.
 */
package cn.fennoto.service.feature.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.service.R;
import cn.fennoto.service.feature.activity.order.OldOrderDetailActivity;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.AlertPhone;
import cn.fennoto.service.utils.CircleTransform;
import cn.fennoto.service.utils.DateDialogView;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.VideoPlay;

import com.squareup.picasso.Picasso;

public class ChaseToBeFeedbackFragment extends BaseWorkOperationFragment {

    @BindView(R.id.cancel_order)
    TextView mCancelOrder;

    @BindView(R.id.complet_order)
    TextView mCompletOrder;
    @BindView(R.id.Company_Icon)
    ImageView CompanyIcon;
    @BindView(R.id.Company_Name)
    TextView CompanyName;
    @BindView(R.id.order_money)
    TextView orderMoney;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.relation_orderNumber)
    TextView relationOrderNumber;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.want_content)
    TextView wantContent;
    @BindView(R.id.big_type)
    TextView bigType;
    @BindView(R.id.order_describe)
    TextView orderDescribe;

    @BindView(R.id.order_contacts)
    TextView orderContacts;
    @BindView(R.id.contact_information)
    TextView contactInformation;
    @BindView(R.id.detail_addrs)
    TextView detailAddrs;

    @BindView(R.id.go_time)
    TextView goTime;

    @BindView(R.id.my_remarks)
    EditText myRemarks;

    @BindView(R.id.tvVideo)
    TextView tvVideo;
    /**
     * Filled only by orderDetailSuccess, so a tap on tvVideo before the details arrive passes null
     * to VideoPlay.toPlay.
     */
    private String videoUrl;
    /**
     * Filled only by orderDetailSuccess. The click handler on relationOrderNumber reads it when
     * the click happens, so the handler sends whatever value is present at that moment.
     */
    private String OldOrderId;

    public ChaseToBeFeedbackFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the order id and status under the keys orderId and orderStatus; anything reading these
     * arguments must use the same key strings.
     */
    public static ChaseToBeFeedbackFragment newInstance(String orderid, int status) {
        ChaseToBeFeedbackFragment fragment = new ChaseToBeFeedbackFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderid);
        args.putInt("orderStatus", status);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chase_feedback, container, false);
        // Must come before initView, because initView dereferences the bound view fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The cancel view is passed to the base class's helpers. Only the complete button gets a
        // handler from this class, and that handler runs repairToBeFeedback.
        setShowTextView(mCancelOrder);
        setOperaCancelView(mCancelOrder);
        setOperaCompletView(mCompletOrder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repairToBeFeedback();
            }
        });
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlay.toPlay(getContext(), videoUrl, new VideoPlay.OnError() {
                    @Override
                    public void error(String e) {
                        Snbar.Show(tvVideo, e);
                    }
                });
            }
        });

        // The old order id goes into the intent under the extra key oldOrderId.
        relationOrderNumber.setOnClickListener(new View.OnClickListener() { //转到旧单
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OldOrderDetailActivity.class);
                intent.putExtra("oldOrderId", OldOrderId);
                startActivity(intent);
            }
        });

        goTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimer();
            }
        });
    }

    /**
     * Reads the visit time and the remarks back from the views. The time is required, the remarks
     * may be empty, and null is passed as the third value.
     */
    private void repairToBeFeedback() {
        String time = goTime.getText().toString();
        String comment = myRemarks.getText().toString();
        // Example: no time picked yet, so goTime's text is empty, a snackbar asks for one, and
        // nothing is submitted.
        if (TextUtils.isEmpty(time)) {
            Snbar.Show(mCompletOrder, "请选择上门时间");
            return;
        }
        setParpams(time, comment, null);
    }

    /**
     * 选择上门时间
     */
    private void showTimer() {
        // The dialog callback writes the chosen string into goTime, and repairToBeFeedback reads
        // it from there; the displayed text is therefore exactly the value that gets submitted.
        DateDialogView dateDialogView = new DateDialogView(getContext(), new DateDialogView.OnTimerListeren() {
            @Override
            public void getTimer(String timer) {
                goTime.setText(timer);
            }
        });
        dateDialogView.showDateView(true);
    }

    /**
     * Copies the order's fields into the bound views and keeps the old order id and the video
     * address for the click handlers.
     */
    @Override
    public void orderDetailSuccess(Order order) {
        OldOrderId = order.getOldOrderId();

        Avatar orderImage = order.getOrderImage();//头像
        // The avatar is loaded only when the order has one; otherwise the image view keeps
        // whatever the layout gives it. When it is loaded, CircleTransform reshapes it.
        if (orderImage != null) {
            Picasso.with(getActivity()).load(orderImage.getRelativePath()).transform(new CircleTransform()).into(CompanyIcon);
        }

        CompanyName.setText(order.getReleaseName());//用户名称
        // The amount is shown through String.valueOf, so an amount of 0 is displayed as "0" and
        // not left blank.
        orderMoney.setText(String.valueOf(order.getAmount()));//订单价格
        orderNumber.setText(order.getOrderNumber());//订单编号
        relationOrderNumber.setText(order.getOldorderNumber());//关联订单编号
        createTime.setText(DxDateFormat.Format(order.getCreationTime()));//受单时间

        wantContent.setText(order.getDemand());//我求什么

        bigType.setText(order.getCategoriesName());//category name 分类
        orderDescribe.setText(order.getDescription());//order 描述

        orderContacts.setText(order.getContacts());//联系人
        String phoneNumber = order.getPhoneNumber();
        contactInformation.setText(phoneNumber);//联系方式
        detailAddrs.setText(order.getAddress());//详细地址

        videoUrl = order.getVideoUrl();
        // Runs every time order details arrive, with the same phone number that was just shown in
        // contactInformation.
        AlertPhone.alertInfo(getContext(), phoneNumber);
    }
}
