/*
 * Builds a read-only detail page for one order. newInstance stores the order id and status in the
 * arguments. onCreateView binds the views and wires the video link and a three-column photo grid.
 * orderDetailSuccess, an override from BaseWorkOperationFragment, then fills the text fields, the
 * parts and shipping rows, the video address and the photos from an Order. The video tap reads
 * videoUrl when tapped, so it plays whatever the latest order set.
 */
package cn.fennoto.service.feature.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.service.R;
import cn.fennoto.service.feature.adapters.IsDetectionPhotoAdapter;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.CircleTransform;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.VideoPlay;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PartsFinishFragment extends BaseWorkOperationFragment {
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
    @BindView(R.id.go_time)
    TextView goTime;
    @BindView(R.id.order_contacts)
    TextView orderContacts;
    @BindView(R.id.contact_information)
    TextView contactInformation;
    @BindView(R.id.detail_addrs)
    TextView detailAddrs;
    @BindView(R.id.order_parts)
    TextView orderParts;
    @BindView(R.id.order_express)
    TextView orderExpress;
    @BindView(R.id.wayBill_number)
    TextView wayBillNumber;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.my_remarks)
    TextView myRemarks;
    @BindView(R.id.express_ll)
    LinearLayout expressLl;
    @BindView(R.id.wayBill_ll)
    LinearLayout wayBillLl;
    @BindView(R.id.tvVideo)
    TextView tvVideo;
    private IsDetectionPhotoAdapter isDetectionPhotoAdapter;
    /**
     * Starts empty in initView and is passed to the photo adapter; orderDetailSuccess fills it.
     */
    private List<Avatar> list;
    /**
     * Null until orderDetailSuccess stores the order's video address.
     */
    private String videoUrl;

    /**
     * The framework restores the arguments Bundle when it recreates the fragment, which
     * constructor parameters would not survive.
     */
    public static PartsFinishFragment newInstance(String orderId, int orderStatus) {
        PartsFinishFragment fragment = new PartsFinishFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putInt("orderStatus", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    public PartsFinishFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parts_finish, container, false);
        // The bound fields are null before this line, so initView must come after it.
        ButterKnife.bind(this, view);
        initView();
        setShowTextView(CompanyIcon);
        return view;
    }

    private void initView() {
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failures reported by VideoPlay appear in a snackbar on tvVideo; before any order
                // arrives, videoUrl is still null and is passed as is.
                VideoPlay.toPlay(getContext(), videoUrl, new VideoPlay.OnError() {
                    @Override
                    public void error(String e) {
                        Snbar.Show(tvVideo,e);
                    }
                });
            }
        });
        // Three photos per row; for example, 7 photos fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        list = new ArrayList<>();
        isDetectionPhotoAdapter = new IsDetectionPhotoAdapter(getContext(), list);
        mRecyclerView.setAdapter(isDetectionPhotoAdapter);
    }

    @Override
    public void orderDetailSuccess(Order order) {
        Avatar avatar = order.getOrderImage();
        if (avatar != null) {
            Picasso.with(getActivity()).load(avatar.getRelativePath()).transform(new CircleTransform()).into(CompanyIcon);
        }
        CompanyName.setText(order.getReleaseName());
        // String.valueOf is needed because TextView.setText takes text or, for an int, a string
        // resource id.
        orderMoney.setText(String.valueOf(order.getAmount()));
        orderNumber.setText(order.getOrderNumber());
        createTime.setText(DxDateFormat.Format(order.getCreationTime()));
        wantContent.setText(order.getDemand());
        bigType.setText(order.getCategoriesName());
        goTime.setText(order.getDoorTime());
        orderContacts.setText(order.getContacts());
        contactInformation.setText(order.getPhoneNumber());
        detailAddrs.setText(order.getAddress());

        // Only a value of exactly 1 shows the courier and waybill; any other value, for example 0,
        // writes "不需要" and removes both rows from the layout with GONE.
        if (order.getIsAccessories() == 1) {
            orderParts.setText("需要");
            orderExpress.setText(order.getCourier());
            wayBillNumber.setText(order.getLogistics());
        } else {
            orderParts.setText("不需要");
            expressLl.setVisibility(View.GONE);
            wayBillLl.setVisibility(View.GONE);
        }
        myRemarks.setText(order.getNote());
        videoUrl = order.getVideoUrl();
        // addAll appends without clearing, so each call adds this order's photos after any already
        // in the list before the adapter is told to redraw.
        list.addAll(order.getOrderPhoto());
        isDetectionPhotoAdapter.notifyDataSetChanged();
    }
}
