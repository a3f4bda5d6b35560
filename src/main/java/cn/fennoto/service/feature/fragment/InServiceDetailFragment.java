package cn.fennoto.service.feature.fragment;

import android.os.Bundle;

/**
 * 服务中 of a plain repair order: the same completion form as ServiceTestFragment (parts, repair
 * type, verification code, photos).
 */
public class InServiceDetailFragment extends ServiceTestFragment {

    /**
     * Arguments travel in a Bundle, not fields, so they survive the system recreating the
     * fragment.
     */
    public static InServiceDetailFragment newInstance(String orderId, int orderStatus) {
        InServiceDetailFragment fragment = new InServiceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putInt("orderStatus", orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }
}
