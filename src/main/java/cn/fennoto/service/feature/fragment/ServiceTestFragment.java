/*
 * Shows one work order's details and lets the worker complete it by choosing whether parts were
 * used, where they came from, a repair type, a verification code, notes and at least one photo.
 * initView wires the listeners, and orderDetailSuccess fills the read-only fields and stores the
 * order's InClassId and video URL, which later taps rely on. Choosing a parts source or toggling
 * the parts radio button rewrites which rows are visible and clears the chosen repair type.
 * parpams reads that state to validate and build a CompleOrderRequest for setParpams. Repair types
 * are fetched once through getCr and cached, and gallery picks come back through onActivityResult
 * with request code 1001.
 */
package cn.fennoto.service.feature.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.service.R;
import cn.fennoto.service.feature.adapters.PhotoAdapter;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.model.entities.request.CompleOrderRequest;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Criterion;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.CircleTransform;
import cn.fennoto.service.utils.CriterDialog;
import cn.fennoto.service.utils.DecimalInputFilter;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.PartsDialog;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.VideoPlay;

import com.squareup.picasso.Picasso;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 工作动态工单
 */
public class ServiceTestFragment extends BaseWorkOperationFragment {
    @BindView(R.id.tvVideo)
    TextView tvVideo;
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
    @BindView(R.id.go_time)
    TextView goTime;
    @BindView(R.id.order_contacts)
    TextView orderContacts;
    @BindView(R.id.contact_information)
    TextView contactInformation;
    @BindView(R.id.detail_addrs)
    TextView detailAddrs;
    @BindView(R.id.parts_info)
    EditText partsInfo;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.Verification_code)
    EditText VerificationCode;
    @BindView(R.id.hxm_ll)
    LinearLayout hxmLl;
    @BindView(R.id.my_remarks)
    EditText myRemarks;
    @BindView(R.id.commit_order)
    TextView mCompletOrder;
    @BindView(R.id.cancel_order)
    TextView mCancelOrder;
    @BindView(R.id.fromWant_ll)
    LinearLayout fromWantLl;
    @BindView(R.id.partsInfo_Ll)
    LinearLayout partsInfoLl;
    @BindView(R.id.Repair_want)
    RadioButton RepairYes;
    @BindView(R.id.pars_money)
    EditText parsMoney;
    @BindView(R.id.pars_money_ll)
    LinearLayout parsMoneyLl;
    @BindView(R.id.pars_type)
    TextView parsType;
    @BindView(R.id.pars_type_ll)
    LinearLayout parsTypeLl;
    @BindView(R.id.tvFrm)
    TextView tvFrm;
    private View rootView;
    private PhotoAdapter photoAdapter;
    /**
     * Gallery paths picked so far; the same list object is handed to photoAdapter, so changes here
     * show after notifyDataSetChanged, and parpams sends them as the images.
     */
    private List<String> avatarsList;
    /**
     * Id of the chosen repair type; null or empty means none chosen, which parpams rejects in
     * every parts branch.
     */
    private String crId;
    /**
     * Repair types cached after the first load through getCr; once non-empty it is reused and not
     * fetched again.
     */
    private List<Criterion> criterionTypeList;
    /**
     * Set by orderDetailSuccess; while it is empty, getCrDialog refuses to open the repair type
     * picker.
     */
    private String InClassId;
    /**
     * Set by orderDetailSuccess and passed to VideoPlay when tvVideo is tapped; null until the
     * detail arrives.
     */
    private String videoUrl;

    /**
     * Builds the fragment with the order id and status stored in its arguments bundle, which
     * Android keeps when it recreates the fragment.
     */
    public static ServiceTestFragment newInstance(String orderId, int orderStatus) {
        ServiceTestFragment fragment = new ServiceTestFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putInt("orderStatus", orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_service_test, container, false);
        ButterKnife.bind(this, rootView);
        // initView must run after ButterKnife.bind because it uses the bound views.
        initView();
        return rootView;
    }

    private void initView() {
        DecimalInputFilter decimalInputFilter = new DecimalInputFilter();
        parsMoney.setFilters(new InputFilter[]{decimalInputFilter});
        criterionTypeList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        // Three columns, with vertical scrolling switched off so the photo grid doesn't scroll on
        // its own.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        avatarsList = new ArrayList<>();
        photoAdapter = new PhotoAdapter(getContext(), avatarsList);
        photoAdapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItem(int position) {
                // Tapping a position past the last photo opens the gallery for the remaining slots
                // out of five: with 3 photos, tapping position 3 gives 3 + 1 > 3 and asks for 2
                // more. Tapping an existing photo does nothing, and with no photos any tap asks
                // for up to 5.
                int count = avatarsList.size();
                if (count <= 0) {
                    photo(5, 1001);
                } else if (position + 1 > count) {
                    photo(5 - count, 1001);
                }
            }

            @Override
            public void onItemDel(int position) {
                // Removing from the shared list means parpams no longer sends that photo.
                avatarsList.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(photoAdapter);
        //取消工单
        setShowTextView(mCancelOrder);
        setOperaCancelView(mCancelOrder);
        //完成工单
        setOperaCompletView(mCompletOrder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and submission both happen in parpams; nothing is sent if a check
                // fails.
                parpams();

            }
        });
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoUrl is whatever the last order detail supplied; VideoPlay reports failures
                // through the callback, which are shown as a snackbar.
                VideoPlay.toPlay(getContext(), videoUrl, new VideoPlay.OnError() {
                    @Override
                    public void error(String e) {
                        Snbar.Show(tvVideo, e);
                    }
                });
            }
        });
        parsType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the repair type picker; the list is loaded on the first tap and cached
                // after that.
                getCrDialog(true, InClassId);
            }
        });
        //配件
        tvFrm.setText("不需要");
        // This starting visibility matches the checked branch of the radio listener with the
        // source set to 不需要: the source and repair type rows are shown, and the parts info and
        // price rows are hidden.
        fromWantLl.setVisibility(View.VISIBLE);
        partsInfoLl.setVisibility(View.GONE);
        parsMoneyLl.setVisibility(View.GONE);
        parsTypeLl.setVisibility(View.VISIBLE);
        hxmLl.setVisibility(View.VISIBLE);
        RepairYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows only the source and repair type rows; unchecked hides all the
                // parts rows. The verification code row is shown in both cases.
                if (isChecked) {
                    fromWantLl.setVisibility(View.VISIBLE);
                    partsInfoLl.setVisibility(View.GONE);
                    parsMoneyLl.setVisibility(View.GONE);
                    parsTypeLl.setVisibility(View.VISIBLE);

                } else {
                    fromWantLl.setVisibility(View.GONE);
                    partsInfoLl.setVisibility(View.GONE);
                    parsMoneyLl.setVisibility(View.GONE);
                    parsTypeLl.setVisibility(View.GONE);
                }
                hxmLl.setVisibility(View.VISIBLE);
                //清空数据
                parsType.setText("");
                crId = "";
                tvFrm.setText("不需要");
            }
        });
        tvFrm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择来源
                PartsDialog partsDialog = new PartsDialog();
                partsDialog.setOnPartListener(new PartsDialog.OnPartListener() {
                    @Override
                    public void onParts(String str, int position) {
                        // This text is what parpams later compares against 不需要, 自己提供 and 厂家支援, so
                        // the dialog's strings must match those exactly.
                        tvFrm.setText(str);
                        //清空数据
                        parsType.setText("");
                        crId = "";
                        // Position 0 shows the parts info, price, type and code rows; 1 hides the
                        // price and code rows; 2 hides the parts info and price rows. Any other
                        // position leaves visibility as it was.
                        switch (position) {
                            case 0:
                                partsInfoLl.setVisibility(View.VISIBLE);
                                parsMoneyLl.setVisibility(View.VISIBLE);
                                parsTypeLl.setVisibility(View.VISIBLE);
                                hxmLl.setVisibility(View.VISIBLE);
                                break;
                            case 1:   //厂家
                                partsInfoLl.setVisibility(View.VISIBLE);
                                parsTypeLl.setVisibility(View.VISIBLE);
                                parsMoneyLl.setVisibility(View.GONE);
                                hxmLl.setVisibility(View.GONE);
                                break;
                            case 2:
                                parsMoneyLl.setVisibility(View.GONE);
                                parsTypeLl.setVisibility(View.VISIBLE);
                                partsInfoLl.setVisibility(View.GONE);
                                hxmLl.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });
                partsDialog.show(getChildFragmentManager());
            }
        });
    }

    protected void getCrDialog(boolean isSHow, String id) {
        // The check uses the InClassId field, not the id argument, so the picker stays closed
        // until the order detail has loaded.
        if (TextUtils.isEmpty(InClassId)) {
            Snbar.Show(parsType, "该订单与维修类型不匹配");
        } else {
            // This disables the control against repeat taps while loading; the request's callbacks
            // and cancelNet enable it again, and a kept list at once.
            parsType.setEnabled(false);
            // Only an empty cache triggers a network load; in that case the dialog opens from
            // onCompleted after onNext has appended the items.
            if (criterionTypeList == null || criterionTypeList.isEmpty()) {

                getCr(isSHow, id, new Subscriber<List<Criterion>>() {
                    @Override
                    public void onCompleted() {
                        operationOrderAction.closeLoad();
                        parsType.setEnabled(true);
                        showDia();
                    }

                    @Override
                    public void onError(Throwable e) {
                        parsType.setEnabled(true);
                        operationOrderAction.closeLoad();
                        // The cache stays empty after an error, so the next tap tries the load
                        // again.
                        Snbar.Show(parsType, HttpException.handleException(e));
                    }

                    @Override
                    public void onNext(List<Criterion> list) {
                        // Appends to the cache, which showDia reads once onCompleted runs; an
                        // empty result makes showDia report that no types exist.
                        criterionTypeList.addAll(list);
                    }
                });
            } else {
                showDia();
                parsType.setEnabled(true);
            }
        }
    }

    private void showDia() {
        if (criterionTypeList != null && !criterionTypeList.isEmpty()) {
            new CriterDialog().setCriterionTypeList(criterionTypeList, new CriterDialog.OncriterInface() {
                @Override
                public void onitem(Criterion criterion) {
                    // Picking an item sets both the visible name and crId, and parpams requires
                    // crId.
                    parsType.setText(criterion.getName());
                    crId = criterion.getId();
                }
            }).show(getChildFragmentManager());
        } else {
            Snbar.Show(parsType, "暂无维修类型");
        }
    }

    private void photo(int count, int requestCode) {
        // The gallery returns its picks to onActivityResult under requestCode, and count caps how
        // many can be chosen.
        Intent intent = new Intent(getContext(), GalleryActivity.class);
        //是否单选
        intent.putExtra("SINGLE_PHOTO", false);
        //选多少
        intent.putExtra("LIMIT_PICK_PHOTO", count);
        //过滤类型
        intent.putExtra("FILTER_MIME_TYPES", new String[]{"image/video"});
        // 显示相机
        intent.putExtra("HAS_CAMERA", true);
        startActivityForResult(intent, requestCode);
    }

    private void parpams() {
        // isAccessble is set exactly when the parts button is checked, so the standalone
        // verification code check below runs only in the unchecked case.
        boolean isAccessble = false;
        boolean cheched = RepairYes.isChecked();
        String tvFrmStr = tvFrm.getText().toString();
        CompleOrderRequest completOrderRequest = new CompleOrderRequest();
        // When checked, each source text has its own required fields and source code: 不需要 needs a
        // type and a code (source 2), 自己提供 needs parts info, price, type and code (source 0), and
        // 厂家支援 needs parts info and type but no code (source 1).
        if (cheched) {
            isAccessble = true;
            if (tvFrmStr.equals("不需要")) {
                if (TextUtils.isEmpty(crId)) {
                    Snbar.Show(parsType, "请选择维修类型");
                    return;
                }
                String hxmStr = VerificationCode.getText().toString();
                if (TextUtils.isEmpty(hxmStr)) {
                    Snbar.Show(VerificationCode, "请填写核销码");
                    return;
                }
                completOrderRequest.setVerificationCode(hxmStr);
                completOrderRequest.setAccessoriesSource(2);
                completOrderRequest.setSmallClassId(crId);
            }
            if (tvFrmStr.equals("自己提供")) {
                //选择了配件
                String pins = partsInfo.getText().toString();
                if (TextUtils.isEmpty(pins)) {
                    Snbar.Show(parsType, "请填写配件信息");
                    return;
                }
                String money = parsMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    Snbar.Show(parsType, "请填写配件价格");
                    return;
                }
                if (TextUtils.isEmpty(crId)) {
                    Snbar.Show(parsType, "请选择维修类型");
                    return;
                }
                String hxmStr = VerificationCode.getText().toString();
                if (TextUtils.isEmpty(hxmStr)) {
                    Snbar.Show(VerificationCode, "请填写核销码");
                    return;
                }
                completOrderRequest.setAccessoriesMessage(pins);
                completOrderRequest.setAccessoriesFee(money);
                completOrderRequest.setSmallClassId(crId);
                completOrderRequest.setVerificationCode(hxmStr);
                completOrderRequest.setAccessoriesSource(0);
            }
            if (tvFrmStr.equals("厂家支援")) {
                //选择了配件
                String pins = partsInfo.getText().toString();
                if (TextUtils.isEmpty(pins)) {
                    Snbar.Show(parsType, "请填写配件信息");
                    return;
                }
                if (TextUtils.isEmpty(crId)) {
                    Snbar.Show(parsType, "请选择维修类型");
                    return;
                }
                completOrderRequest.setAccessoriesMessage(pins);
                completOrderRequest.setSmallClassId(crId);
                completOrderRequest.setAccessoriesSource(1);

            }
            // Set whenever the button is checked, whichever source text matched.
            completOrderRequest.setIsAccessories(1);
        } else {
            completOrderRequest.setIsAccessories(0);
        }
        if (!isAccessble) {
            String hxmStr = VerificationCode.getText().toString();
            if (TextUtils.isEmpty(hxmStr)) {
                Snbar.Show(VerificationCode, "请填写核销码");
                return;
            }
            completOrderRequest.setVerificationCode(hxmStr);

        }
        String remarks = myRemarks.getText().toString();
        // Notes are optional and sent as typed, even when empty.
        completOrderRequest.setNote(remarks);
        // At least one photo is required; the paths are copied into an array in list order and
        // passed with the request to setParpams.
        if (avatarsList.isEmpty()) {
            Snbar.Show(VerificationCode, "请上传图片");
        } else {
            String[] imgs = new String[avatarsList.size()];
            for (int i = 0; i < avatarsList.size(); i++) {
                imgs[i] = avatarsList.get(i);
            }
            setParpams(null, null, completOrderRequest, imgs);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result for request 1001 with RESULT_OK is used. Its PHOTOS list is
        // appended, so repeated picks build up in the shared list.
        if (data != null) {
            if (requestCode == 1001) {
                if (resultCode == Activity.RESULT_OK) {
                    List<String> Avatars = (List<String>) data.getSerializableExtra("PHOTOS");
                    avatarsList.addAll(Avatars);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void orderDetailSuccess(Order order) {
        // InClassId gates the repair type picker, so storing it here is what makes getCrDialog
        // usable.
        InClassId = order.getInClassId();
        Avatar avatar = order.getOrderImage();
        // The image is loaded only when the order has one; otherwise the icon keeps what the
        // layout gives it.
        if (avatar != null) {
            Picasso.with(getActivity()).load(avatar.getRelativePath()).transform(new CircleTransform()).into(CompanyIcon);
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
        videoUrl = order.getVideoUrl();
    }

    @Override
    public void cancelNet(int netTag) {
        super.cancelNet(netTag);
        // Re-enables the repair type control that getCrDialog disabled, in case the load was
        // cancelled before its callbacks ran.
        parsType.setEnabled(true);
    }
}
