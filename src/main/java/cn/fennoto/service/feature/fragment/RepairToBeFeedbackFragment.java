/*
 * Order detail page where the user picks a visit time, adds a remark and submits. onCreateView
 * binds the views, and initView wires the base class's cancel and complete views, the time picker
 * and the video link. orderDetailSuccess fills the order fields, keeps the video address and shows
 * the phone alert for the contact number. Submitting needs a time in goTime, which only the date
 * dialog writes here, and then passes the time and remark to setParpams.
 */
package cn.fennoto.service.feature.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.AlertPhone;
import cn.fennoto.service.utils.CircleTransform;
import cn.fennoto.service.utils.DateDialogView;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.VideoPlay;

import com.squareup.picasso.Picasso;

public class RepairToBeFeedbackFragment extends BaseWorkOperationFragment {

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
    @BindView(R.id.middle_type)
    TextView middleType;
    @BindView(R.id.order_describe)
    TextView orderDescribe;
    @BindView(R.id.myTime_ll)
    LinearLayout myTimeLl;
    @BindView(R.id.go_time)
    TextView goTime;
    @BindView(R.id.order_contacts)
    TextView orderContacts;
    @BindView(R.id.contact_information)
    TextView contactInformation;
    @BindView(R.id.detail_addrs)
    TextView detailAddrs;
    @BindView(R.id.my_remarks)
    EditText myRemarks;
    @BindView(R.id.cancel_order)
    TextView mCancelOrder;
    @BindView(R.id.complet_order)
    TextView mCompletOrder;
    @BindView(R.id.tvVideo)
    TextView tvVideo;
    /**
     * Null until orderDetailSuccess stores the order's video address; the video tap reads it when
     * tapped.
     */
    private String videoUrl;

    /**
     * Uses the same argument keys as PartsFinishFragment.newInstance.
     */
    public static RepairToBeFeedbackFragment newInstance(String orderId, int orderStatus) {
        RepairToBeFeedbackFragment fragment = new RepairToBeFeedbackFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putInt("orderStatus", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    public RepairToBeFeedbackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair_to_befeedback, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        setShowTextView(mCancelOrder);
        setOperaCancelView(mCancelOrder);
        // The listener handed to the complete view calls repairToBeFeedback, which checks the time
        // before anything is sent.
        setOperaCompletView(mCompletOrder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repairToBeFeedback();
            }
        });
        // The whole time row opens the picker, not only the time text.
        myTimeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimer();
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
    }

    /**
     * 等待反馈按钮触发事件
     */
    private void repairToBeFeedback() {
        // In this class only the date dialog callback writes goTime, because orderDetailSuccess
        // leaves it empty, so an empty value means no time was picked. The remark may be empty and
        // is passed as is, with null as the third argument.
        String time = goTime.getText().toString();
        String remark = myRemarks.getText().toString();
        if (TextUtils.isEmpty(time)) {
            Snbar.Show(mCompletOrder, "请选择上门时间");
        } else {
            setParpams(time, remark, null);
        }
    }


    /**
     * 显示联系电话提示
     */
    private void alerInfo(String phone) {
        AlertPhone.alertInfo(getContext(), phone);
    }

    /**
     * 显示定时Dialog 的View
     */
    private void showTimer() {
        DateDialogView dateDialogView = new DateDialogView(getContext(), new DateDialogView.OnTimerListeren() {
            @Override
            public void getTimer(String date) {
                // The chosen date string goes straight into goTime, where repairToBeFeedback reads
                // it on submit.
                goTime.setText(date);
            }
        });
        dateDialogView.showDateView(true);
    }


    @Override
    public void orderDetailSuccess(Order order) {
        Avatar avatar = order.getOrderImage();
        if (avatar != null) {
            Picasso.with(getActivity()).load(avatar.getRelativePath()).transform(new CircleTransform()).into(CompanyIcon);
        }
        CompanyName.setText(order.getReleaseName());
        orderMoney.setText(String.valueOf(order.getAmount()));
        orderNumber.setText(order.getOrderNumber());
        createTime.setText(DxDateFormat.Format(order.getCreationTime()));
        wantContent.setText(order.getDemand());
        bigType.setText(order.getCategoriesName());
        // The middle category comes from getInClass, and the description goes into orderDescribe.
        middleType.setText(order.getInClass());
        orderDescribe.setText(order.getDescription());
        orderContacts.setText(order.getContacts());
        String phone = order.getPhoneNumber();
        contactInformation.setText(phone);
        detailAddrs.setText(order.getAddress());
        videoUrl = order.getVideoUrl();
        // Runs after the fields are filled, so the phone alert appears on every orderDetailSuccess
        // call for the same number shown in contactInformation.
        alerInfo(phone);
    }
}
