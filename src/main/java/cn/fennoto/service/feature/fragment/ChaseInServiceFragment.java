/*
 * Screen for an order that is in service. It fills the bound views from the fetched order detail
 * and keeps a list of photo paths picked from a gallery activity, asking for no more than five in
 * all. On commit it checks the verification code and photos, then hands a CompleOrderRequest and
 * the paths to setParpams. The request and photos are only sent when the status argument is 3;
 * with status 2, setParpams sends feedback with empty values instead. Cancelling, loading the
 * detail and handling results come from BaseWorkOperationFragment.
 */
package cn.fennoto.service.feature.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.fennoto.service.feature.adapters.PhotoAdapter;
import cn.fennoto.service.model.entities.request.CompleOrderRequest;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.CircleTransform;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.VideoPlay;

import com.squareup.picasso.Picasso;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import java.util.ArrayList;
import java.util.List;

public class ChaseInServiceFragment extends BaseWorkOperationFragment {

    @BindView(R.id.cancel_order)
    TextView mCancelOrder;

    @BindView(R.id.commit_order)
    TextView mCompletOrder;

    @BindView(R.id.go_time)
    TextView goTime;

    @BindView(R.id.detail_addrs)
    TextView detailAddrs;

    @BindView(R.id.my_remarks)
    EditText myRemarks;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.order_number)
    TextView orderNumber;

    @BindView(R.id.contact_information)
    TextView contactInformation;

    @BindView(R.id.Verification_code)
    EditText VerificationCode;

    @BindView(R.id.Company_Icon)
    ImageView CompanyIcon;

    @BindView(R.id.order_contacts)
    TextView orderContacts;

    @BindView(R.id.Company_Name)
    TextView CompanyName;

    @BindView(R.id.order_money)
    TextView orderMoney;

    @BindView(R.id.relation_orderNumber)
    TextView relationOrderNumber;

    @BindView(R.id.create_time)
    TextView createTime;

    @BindView(R.id.want_content)
    TextView wantContent;

    @BindView(R.id.big_type)
    TextView bigType;

    @BindView(R.id.tvVideo)
    TextView tvVideo;

    private String OldOrderId;

    private PhotoAdapter photoAdapter;
    private List<String> avatarsList;

    private String videoUrl;

    public ChaseInServiceFragment() {
    }

    /**
     * Stores the id and status under the keys the base class reads in onCreate.
     */
    public static ChaseInServiceFragment newInstance(String orderId, int orderStatus) {
        ChaseInServiceFragment chaseInServiceFragment = new ChaseInServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ORDERID, orderId);
        bundle.putInt(ORDERSTATUS, orderStatus);
        chaseInServiceFragment.setArguments(bundle);
        return chaseInServiceFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chase_service, container, false);
        // Views must be bound before initView wires them.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        recyclerView.setHasFixedSize(true);
        // Three photos per row; vertical scrolling is turned off so the grid does not scroll by
        // itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        avatarsList = new ArrayList<>();
        // The adapter holds the same list object, so changes to avatarsList show after
        // notifyDataSetChanged.
        photoAdapter = new PhotoAdapter(getContext(), avatarsList);
        relationOrderNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OldOrderDetailActivity.class);
                // OldOrderId stays null until orderDetailSuccess has run.
                intent.putExtra("oldOrderId", OldOrderId);
                startActivity(intent);
            }
        });
        photoAdapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItem(int position) {
                // Opens the gallery only for a position past the last photo, asking for at most
                // the room left out of 5. Example: with 2 photos, tapping position 2 (2+1 > 2)
                // allows 3 more, while tapping position 0 or 1 does nothing.
                int size = avatarsList.size();
                if (size <= 0) {
                    photo(5,1001);
                } else if(position+1>size){
                    photo(5-size,1001);
                }

            }

            @Override
            public void onItemDel(int position) {
                avatarsList.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(photoAdapter);
        // Errors from loading the detail are shown anchored on the cancel button.
        setShowTextView(mCancelOrder);
        setOperaCancelView(mCancelOrder);
        setOperaCompletView(mCompletOrder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parpams();
            }
        });
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoUrl is set from the order detail and is null before that.
                VideoPlay.toPlay(getContext(), videoUrl, new VideoPlay.OnError() {
                    @Override
                    public void error(String e) {
                        Snbar.Show(tvVideo, e);
                    }
                });
            }
        });
    }

    private void photo(int size,int requestCode) {
        Intent intent = new Intent(getContext(), GalleryActivity.class);
        intent.putExtra("SINGLE_PHOTO", false);//是否单选
        intent.putExtra("LIMIT_PICK_PHOTO", size);//选择数量
        intent.putExtra("FILTER_MIME_TYPES", new String[]{"image/video"});
        intent.putExtra("HAS_CAMERA", true);//是否需要照相
        // onActivityResult matches request code 1001.
        startActivityForResult(intent, requestCode);
    }

    private void parpams() {
        // The verification code is checked first, then the photos, so an empty code is reported
        // even when no photos are chosen.
        String vCode = VerificationCode.getText().toString();
        if (TextUtils.isEmpty(vCode)) {
            Snbar.Show(VerificationCode, "请输入核销码");
            return;
        }
        String remarks = myRemarks.getText().toString();
        CompleOrderRequest completOrderRequest = new CompleOrderRequest();
        // The accessory fields are fixed values; only the code and remarks come from the form.
        completOrderRequest.setIsAccessories(0);
        completOrderRequest.setAccessoriesSource(2);
        completOrderRequest.setVerificationCode(vCode);
        completOrderRequest.setNote(remarks);
        if (avatarsList.isEmpty()) {
            Snbar.Show(VerificationCode, "请上传图片");
        } else {
            // Copies the paths into an array for the varargs parameter.
            String[] path = new String[avatarsList.size()];
            for (int index = 0; index < avatarsList.size(); index++) {
                path[index] = avatarsList.get(index);
            }
            setParpams(null, null, completOrderRequest, path);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1001:
                    if (resultCode == Activity.RESULT_OK) {
                        // The gallery returns the chosen paths under "PHOTOS". They are appended,
                        // so earlier picks remain.
                        List<String> photos = (List<String>) data.getSerializableExtra("PHOTOS");
                        avatarsList.addAll(photos);
                        photoAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void orderDetailSuccess(Order order) {
        this.OldOrderId = order.getOldOrderId();
        Avatar avatar = order.getOrderImage();
        // The company icon is loaded through CircleTransform only when the order has an image.
        if (avatar != null) {
            Picasso.with(getActivity())
                    .load(avatar.getRelativePath())
                    .transform(new CircleTransform())
                    .into(CompanyIcon);
        }
        CompanyName.setText(order.getReleaseName());
        orderMoney.setText(order.getAmount());
        orderNumber.setText(order.getOrderNumber());
        relationOrderNumber.setText(order.getOldorderNumber());

        createTime.setText(DxDateFormat.Format(order.getCreationTime()));

        wantContent.setText(order.getDemand());
        bigType.setText(order.getCategoriesName());

        goTime.setText(order.getDoorTime());
        orderContacts.setText(order.getContacts());
        String phone = order.getPhoneNumber();
        contactInformation.setText(phone);
        detailAddrs.setText(order.getAddress());

        videoUrl=order.getVideoUrl();
    }
}
