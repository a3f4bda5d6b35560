/*
 * Shows a read-only detail view of a service order in detection, including whether repair parts
 * are wanted and where they come from. newInstance puts the order id and status into the fragment
 * arguments. onCreateView inflates the layout, binds the annotated view fields and then calls
 * initView, which wires the video label and an empty three-column photo grid. When
 * orderDetailSuccess receives an Order, it fills the text fields, keeps the video URL for later
 * clicks, shows or hides the parts rows from the accessory flags, and appends the order photos to
 * the list the grid adapter shares. initView must run before orderDetailSuccess, because
 * orderDetailSuccess uses the list and adapter that initView creates.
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
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.service.R;
import cn.fennoto.service.feature.adapters.IsDetectionPhotoAdapter;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.VideoPlay;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ServiceTestIsDetectionFragment extends BaseWorkOperationFragment{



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
    @BindView(R.id.my_remarks)
    TextView myRemarks;
    @BindView(R.id.cancel_order)
    TextView mCancelOrder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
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
    /**
     * Set by orderDetailSuccess and read when the video label is clicked, so it is null until an
     * order has loaded.
     */
    private String videoUrl;
    /**
     * The adapter holds this same list by reference, so additions here appear after
     * notifyDataSetChanged.
     */
    private List<Avatar> list;
    private IsDetectionPhotoAdapter isDetectionPhotoAdapter;

    /**
     * The order id and status are stored under the keys "orderId" and "orderStatus", so any code
     * reading the arguments must use these same keys.
     */
    public static ServiceTestIsDetectionFragment newInstance(String orderId, int orderStatus) {

        ServiceTestIsDetectionFragment fragment = new ServiceTestIsDetectionFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putInt("orderStatus", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the returned
        // view is attached by the fragment manager.
        View view = inflater.inflate(R.layout.fragment_service_isdetection_test, container, false);
        // Binding must happen before initView, because initView dereferences the bound views.
        ButterKnife.bind(this, view);
        initView();

        return view;

    }

    private void initView() {
        setShowTextView(mCancelOrder);
        setOperaCancelView(mCancelOrder);

        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playback error is reported through Snbar, anchored on the video label. If the
                // label is clicked before the order loads, videoUrl is still null.
                VideoPlay.toPlay(getContext(), videoUrl, new VideoPlay.OnError() {
                    @Override
                    public void error(String msg) {
                        Snbar.Show(tvVideo,msg);
                    }
                });

            }
        });


        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        // The grid has three columns. Vertical scrolling is turned off so the grid never scrolls
        // by itself.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(manager);

        list = new ArrayList<>();
        isDetectionPhotoAdapter = new IsDetectionPhotoAdapter(getActivity(), list);
        mRecyclerView.setAdapter(isDetectionPhotoAdapter);
    }


    @Override
    public void orderDetailSuccess(Order data) {
        // The icon loads only when the order has an image; otherwise the ImageView keeps whatever
        // the layout gave it.
        Avatar image = data.getOrderImage();
        if (image != null)
            Picasso.with(getActivity()) .load(image.getRelativePath()).into(CompanyIcon);
        CompanyName.setText(data.getReleaseName());
        // Converting with String.valueOf keeps setText from treating an int amount as a string
        // resource id.
        orderMoney.setText(String.valueOf(data.getAmount()));
        orderNumber.setText(data.getOrderNumber());
        createTime.setText(DxDateFormat.Format(data.getCreationTime()));
        wantContent.setText(data.getDemand());
        bigType.setText(data.getCategoriesName());
        moddieType.setText(data.getInClass());
        orderDescribe.setText(data.getDescription());
        goTime.setText(data.getDoorTime());
        orderContacts.setText(data.getContacts());
        String phone = data.getPhoneNumber();
        contactInformation.setText(phone);
        detailAddrs.setText(data.getAddress());
        videoUrl = data.getVideoUrl();

        // An accessory flag of 0 hides all four parts rows and the cancel button, and checks
        // RepairNo. Any other flag value checks RepairWant and lets the accessory source decide
        // which rows show.
        if (0 == data.getIsAccessories()) {
            fromWantLl.setVisibility(View.GONE);
            partsInfoLl.setVisibility(View.GONE);
            parsMoneyLl.setVisibility(View.GONE);
            parsTypeLl.setVisibility(View.GONE);
            mCancelOrder.setVisibility(View.GONE);
            RepairNo.setChecked(true);
        } else {
            fromWantLl.setVisibility(View.VISIBLE);
            RepairWant.setChecked(true);
            // Source 0 shows all three parts rows and hides cancel. Source 1 shows the info and
            // type rows, hides the fee row and shows cancel. Source 2 shows only the type row.
            // Values other than 0, 1 and 2 match no case, so those rows keep their previous
            // visibility.
            switch (data.getAccessoriesSource()) {
                case 0:
                    partsInfoLl.setVisibility(View.VISIBLE);
                    parsMoneyLl.setVisibility(View.VISIBLE);
                    parsTypeLl.setVisibility(View.VISIBLE);
                    mCancelOrder.setVisibility(View.GONE);
                    tvFrm.setText("自已提供");
                    break;
                case 1:
                    partsInfoLl.setVisibility(View.VISIBLE);
                    parsTypeLl.setVisibility(View.VISIBLE);
                    parsMoneyLl.setVisibility(View.GONE);
                    mCancelOrder.setVisibility(View.VISIBLE);
                    tvFrm.setText("厂商提供");
                    break;
                case 2:
                    parsMoneyLl.setVisibility(View.GONE);
                    parsTypeLl.setVisibility(View.VISIBLE);
                    partsInfoLl.setVisibility(View.GONE);
                    mCancelOrder.setVisibility(View.GONE);
                    tvFrm.setText("不需要");
                    break;
            }

        }

        // These four are set on every path, even when their rows are hidden, so the views always
        // hold the values of the latest order.
        partsInfo.setText(data.getAccessoriesMessage());
        parsMoney.setText(data.getAccessoriesFee());
        parsType.setText(data.getSmallClass());
        myRemarks.setText(data.getNote());

        // Photos are appended to the existing list rather than replacing it, and the adapter is
        // told that the whole data set changed.
        list.addAll(data.getOrderPhoto());
        isDetectionPhotoAdapter.notifyDataSetChanged();
    }


}
