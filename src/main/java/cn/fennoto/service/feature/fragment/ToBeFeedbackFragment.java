/*
 * Shows the details of an order awaiting feedback and lets the user pick a visit time and type
 * remarks before completing it. onCreateView inflates the layout, binds the fields and calls
 * initView. initView hands the cancel and complete buttons to the base class helpers, opens a date
 * dialog from the time row, and plays the order video on request. orderDetailSuccess fills the
 * detail fields, keeps the video URL, and then passes the contact phone to AlertPhone.alertInfo.
 * Completing requires a non-empty visit time; the time and the remarks text are then passed to
 * setParpams.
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

public class ToBeFeedbackFragment extends BaseWorkOperationFragment {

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
    @BindView(R.id.myTime_ll)
    LinearLayout myTimeLl;
    /**
     * Bound as an EditText because the remarks are user input, which is read back when the order
     * is completed.
     */
    @BindView(R.id.my_remarks)
    EditText myRemarks;
    @BindView(R.id.tvVideo)
    TextView tvVideo;
    @BindView(R.id.cancel_order)
    TextView mCancelOrder;
    @BindView(R.id.complet_order)
    TextView mCompletOrder;

    /**
     * Filled in orderDetailSuccess. Clicking the video label before that passes null to
     * VideoPlay.toPlay.
     */
    private String videoUrl;

    public static ToBeFeedbackFragment newInstance(String orderId, int orderStatus) {
        ToBeFeedbackFragment fragment = new ToBeFeedbackFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putInt("orderStatus", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_to_be_feedback, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        setShowTextView(mCancelOrder);
        setOperaCancelView(mCancelOrder);
        // Completion goes through the base class helper with a listener that checks the input
        // first.
        setOperaCompletView(mCompletOrder, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repairToBeFeedback();
            }
        });

        // The whole time row is clickable, not just the text, and a click opens the date dialog.
        myTimeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimer();
            }
        });

        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlay.toPlay(getContext(), videoUrl, new VideoPlay.OnError() {
                    @Override
                    public void error(String msg) {
                        Snbar.Show(tvVideo, msg);

                    }
                });

            }
        });


    }

    private void repairToBeFeedback() {
        // The visit time comes from the label text, which only the date dialog sets, so an empty
        // label means no time was picked.
        String time = goTime.getText().toString();
        String remarks = myRemarks.getText().toString();

        // TextUtils.isEmpty treats null and an empty string alike. An empty time shows a prompt
        // anchored on the complete button, and nothing is submitted.
        if (TextUtils.isEmpty(time)) {
            Snbar.Show(mCompletOrder, "请选择上门时间");
        } else {
            // Remarks may be empty; the third argument is always null here.
            setParpams(time, remarks, null);
        }
    }

    /**
     * 时间选择
     */
    private void showTimer() {
        // The chosen time is written straight into goTime, which repairToBeFeedback reads when
        // completing.
        DateDialogView dialogView = new DateDialogView(getContext(), new DateDialogView.OnTimerListeren() {
            @Override
            public void getTimer(String timer) {
                goTime.setText(timer);
            }
        });
        dialogView.showDateView(true);
    }


    @Override
    public void orderDetailSuccess(Order data) {
        Avatar image = data.getOrderImage();
        // The icon loads only when the order has an image, and it is cropped through
        // CircleTransform.
        if (image != null)
            Picasso.with(getActivity())
                    .load(image.getRelativePath()).transform(new CircleTransform())
                    .into(CompanyIcon);
        CompanyName.setText(data.getReleaseName());
        orderMoney.setText(String.valueOf(data.getAmount()));
        orderNumber.setText(data.getOrderNumber());
        createTime.setText(DxDateFormat.Format(data.getCreationTime()));
        wantContent.setText(data.getDemand());
        bigType.setText(data.getCategoriesName());
        orderDescribe.setText(data.getDescription());
        orderContacts.setText(data.getContacts());
        String phone = data.getPhoneNumber();
        contactInformation.setText(phone);
        detailAddrs.setText(data.getAddress());
        videoUrl = data.getVideoUrl();

        // The phone alert runs after the fields are filled, and it runs again each time order
        // details arrive.
        AlertPhone.alertInfo(getContext(),phone);
    }


}
