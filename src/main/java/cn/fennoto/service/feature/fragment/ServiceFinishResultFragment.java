/*
 * Shows a finished service order in a read-only view. onCreateView inflates the layout and has
 * ButterKnife fill the @BindView fields, and orderDetailSuccess later copies one Order's values
 * into those views. newInstance stores the order id and status in the arguments Bundle, and this
 * class itself never reads them back. orderDetailSuccess depends on onCreateView having run first,
 * because every view field stays null until ButterKnife.bind.
 */
package cn.fennoto.service.feature.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.CircleTransform;
import cn.fennoto.service.utils.DxDateFormat;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ServiceFinishResultFragment extends BaseWorkOperationFragment {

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
    @BindView(R.id.my_remarks)
    TextView myRemarks;
    @BindView(R.id.go_time)
    TextView goTime;
    @BindView(R.id.order_parts)
    TextView orderParts;
    @BindView(R.id.img_i1)
    ImageView imgI1;
    @BindView(R.id.img_i2)
    ImageView imgI2;
    @BindView(R.id.img_i3)
    ImageView imgI3;
    @BindView(R.id.big_type)
    TextView bigType;
    @BindView(R.id.order_contacts)
    TextView orderContacts;
    @BindView(R.id.contact_information)
    TextView contactInformation;
    @BindView(R.id.want_content)
    TextView wantContent;
    @BindView(R.id.detail_addrs)
    TextView detailAddrs;

    public ServiceFinishResultFragment() {
    }

    /**
     * Use this instead of the empty constructor so the arguments survive fragment recreation. The
     * values go in under the keys "orderId" and "orderStatus".
     */
    public static ServiceFinishResultFragment newInstance(String orderId, int orderStatus) {
        ServiceFinishResultFragment fragment = new ServiceFinishResultFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putInt("orderStatus", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_result, container, false);
        // Binding must come before the next line, because CompanyIcon is null until ButterKnife
        // assigns it.
        ButterKnife.bind(this, view);
        // Hands the bound company icon view to the base class.
        setShowTextView(CompanyIcon);
        return view;
    }

    @Override
    public void orderDetailSuccess(Order response) {
        Avatar orderImage = response.getOrderImage();
        // With no order image, the icon keeps whatever the layout gives it, and no load is
        // started. Each image is drawn through a CircleTransform.
        if (orderImage != null) {
            Picasso.with(getActivity()).load(orderImage.getRelativePath()).transform(new CircleTransform()).into(CompanyIcon);
        }
        CompanyName.setText(response.getReleaseName());
        // String.valueOf turns the numeric amount into text before it is shown.
        orderMoney.setText(String.valueOf(response.getAmount()));
        orderNumber.setText(response.getOrderNumber());
        createTime.setText(DxDateFormat.Format(response.getCreationTime()));
        wantContent.setText(response.getDemand());
        bigType.setText(response.getCategoriesName());
        goTime.setText(response.getDoorTime());
        orderContacts.setText(response.getContacts());
        contactInformation.setText(response.getPhoneNumber());
        detailAddrs.setText(response.getAddress());
        // Only a value of exactly 1 shows "需要" (needed). Any other value, including 0, shows "不需要"
        // (not needed).
        if (response.getIsAccessories() == 1) {
            orderParts.setText("需要");
        } else {
            orderParts.setText("不需要");
        }
        // The photo list must not be null, because its size is read with no check.
        List<Avatar> imgs = response.getOrderPhoto();
        // Falls through so that every slot up to the photo count is filled
        switch (Math.min(imgs.size(), 3)) {
            // Photo slots are filled from the highest down. For example, a size of 2 shows slots 2
            // and 1, and slot 3 keeps its layout visibility. Above 3, the first three photos are
            // shown; a size of 0 matches no case, so no photos are shown.
            case 3:
                imgI3.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(imgs.get(2).getRelativePath()).transform(new CircleTransform()).into(imgI3);
            case 2:
                imgI2.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(imgs.get(1).getRelativePath()).transform(new CircleTransform()).into(imgI2);
            case 1:
                imgI1.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(imgs.get(0).getRelativePath()).transform(new CircleTransform()).into(imgI1);
                break;
        }
        // The note is set after the photos, so a failing photo lookup above leaves it unset.
        myRemarks.setText(response.getNote());
    }
}
