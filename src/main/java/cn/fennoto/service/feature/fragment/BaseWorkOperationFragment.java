/*
 * Base for screens that act on one order. onCreate reads the order id and status from the
 * arguments; once the view exists, the order detail is requested and delivered to the subclass
 * through orderDetailSuccess. Subclasses register a cancel view and a complete view and call
 * setParpams, which picks feedback for status 2 or photo completion for status 3 and does nothing
 * for other statuses. Results come back through the OperationOrderCallBack methods, which show a
 * snackbar, re-enable buttons, or on success post a WorkAFSTEvent and finish the host activity.
 */
package cn.fennoto.service.feature.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.fennoto.common.BaseFragment;
import cn.fennoto.service.feature.RxCallback.OperationOrderCallBack;
import cn.fennoto.service.feature.control.order.OperationOrderAction;
import cn.fennoto.service.model.entities.event.WorkAFSTEvent;
import cn.fennoto.service.model.entities.request.CompleOrderRequest;
import cn.fennoto.service.utils.AlertDialogFragment;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public abstract class BaseWorkOperationFragment extends BaseFragment implements OperationOrderCallBack {

    private TextView operaCancelView;
    private TextView operaCompletView;
    private View showTextView;
    private AlertDialogFragment alertDialogFragment;
    /**
     * Created on first use by initAction and shared by all requests from this fragment.
     */
    protected OperationOrderAction operationOrderAction;
    private String orderId;
    /**
     * Zero when no arguments were set, and setParpams ignores zero.
     */
    private int orderStatus;

    protected static final String ORDERID = "orderId";
    protected static final String ORDERSTATUS = "orderStatus";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.orderId = getArguments().getString(ORDERID);
            this.orderStatus = getArguments().getInt(ORDERSTATUS);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getOrderDetail();
    }

    /**
     * Example: status 3 passes request and path to completOrder and ignores DoorTime and Feedback;
     * status 2 does the reverse.
     */
    protected void setParpams(@Nullable String DoorTime, @Nullable String Feedback, @Nullable CompleOrderRequest request, String ... path) {
        switch (orderStatus) {
            case 2:
                completOrderFeedback(DoorTime, Feedback);
                break;
            case 3:
                completOrder(request, path);
                break;
        }
    }


    protected void initAction() {
        if (operationOrderAction == null) {
            // The child fragment manager hosts the loading dialog, and this fragment receives the
            // results.
            operationOrderAction = new OperationOrderAction(getChildFragmentManager(), this);
        }
    }

    private void getOrderDetail() {
        initAction();
        // orderId is null if no arguments were given; it is passed on as is.
        operationOrderAction.orderDetail(getAuthorization(), orderId);
    }

    protected void setShowTextView(View view) {
        this.showTextView = view;
    }

    protected void setOperaCancelView(TextView operaView) {
        this.operaCancelView = operaView;
        this.operaCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }


    protected void setOperaCompletView(TextView operaView, View.OnClickListener onClickListener) {
        this.operaCompletView = operaView;
        this.operaCompletView.setOnClickListener(onClickListener);
    }

    /**
     * The dialog is made once and reused. Confirming disables the cancel view so it cannot be
     * pressed twice; cancelOrderError or cancelNet turns it back on.
     */
    private void cancelOrder() {
        if (alertDialogFragment == null) {
            alertDialogFragment = new AlertDialogFragment();
            alertDialogFragment.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operaCancelView.setEnabled(false);
                    cancel(orderId);
                }
            });
        }
        alertDialogFragment.showDialog(getChildFragmentManager());
    }


    private String getAuthorization() {
        return SPUtils.getAuthorization(getActivity());
    }

    /**
     * 完成订单
     *
     * @param request
     * @param path
     */
    protected void completOrder(CompleOrderRequest request, String ... path) {
        initAction();
        // Tag 1 marks completion and feedback, tag 0 marks cancellation; the tag comes back
        // through cancelNet.
        operationOrderAction.setTag(1);
        operationOrderAction.completOrder(true, getAuthorization(), orderId, request, path);
    }

    /**
     * 完成回访
     *
     * @param DoorTime
     * @param Feedback
     */
    protected void completOrderFeedback(String DoorTime, String Feedback) {
        if (TextUtils.isEmpty(orderId)) {
            Snbar.Show(operaCompletView, "该订单不存在");
        } else {
            // A missing feedback text is sent as an empty string.
            if (Feedback == null) {
                Feedback = "";
            }
            initAction();
            operationOrderAction.setTag(1);
            operationOrderAction.completOrderFeedback(getAuthorization(), orderId, DoorTime, Feedback);
        }
    }

    /**
     * 取消订单
     *
     * @param orderId
     */
    private void cancel(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            Snbar.Show(operaCompletView, "该订单不存在");
        } else {
            initAction();
            operationOrderAction.setTag(0);
            operationOrderAction.cancelOrder(getAuthorization(), orderId);
        }

    }

    protected void getCr(boolean isSHow,String id,Subscriber subscribe) {
        initAction();
        operationOrderAction.Criterion(isSHow,getAuthorization(),id,subscribe);
    }

    @Override
    public void completOrderSuccess() {
        Snbar.Show(operaCompletView, "已提交该订单");
        // Other screens learn of the change through the event before the host activity finishes.
        EventBus.getDefault().post(new WorkAFSTEvent());
        getActivity().finish();
    }

    @Override
    public void completOrderError(String e) {
        Snbar.Show(operaCompletView, e);
        operaCompletView.setEnabled(true);
    }


    @Override
    public void cancelOrderSuccess() {
        EventBus.getDefault().post(new WorkAFSTEvent());
        getActivity().finish();
    }

    @Override
    public void cancelOrderError(String e) {
        Snbar.Show(operaCancelView, e);
        operaCancelView.setEnabled(true);
    }

    @Override
    public void cancelNet(int tag) {
        // Both views are re-enabled whatever the tag, so setOperaCancelView and
        // setOperaCompletView must both have been called before a request can be closed.
        this.operaCancelView.setEnabled(true);
        this.operaCompletView.setEnabled(true);
    }

    @Override
    public void orderDetailError(String e) {
        Snbar.Show(showTextView, e);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests so their callbacks don't touch views that are gone.
        if (operationOrderAction != null) {
            operationOrderAction.unsubscribe();
        }
    }
}
