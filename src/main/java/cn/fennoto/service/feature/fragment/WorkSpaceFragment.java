/*
 * Hosts four order lists in a ViewPager linked to a TabLayout, each list created with its own
 * order-type string. It listens on EventBus for two events. ChangeWorkNumber events posted by the
 * lists rewrite the first two tab titles with counts. ViewPageWorkEvent switches the visible page.
 * Registration in onCreateView is paired with unregistering in onDestroyView.
 */
package cn.fennoto.service.feature.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseFragment;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.adapters.ViewPagerAdapter;
import cn.fennoto.service.model.entities.event.ChangeWorkNumber;
import cn.fennoto.service.model.entities.event.ViewPageWorkEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorkSpaceFragment extends BaseFragment {

    private static final String VIEWTYPE = "viewType";

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPage)
    ViewPager mViewPage;
    @BindString(R.string.all_order)
    String mAllOrder;
    @BindString(R.string.order_finish)
    String mFinish;
    @BindString(R.string.in_service)
    String mInService;
    @BindString(R.string.to_be_feedback)
    String mFeedbacked;

    private View rootView;
    /**
     * Page index read from the arguments and overwritten by each ViewPageWorkEvent.
     */
    private int viewTag;
    private Fragment[] listFragment;

    public static WorkSpaceFragment newInstance(int viewType) {
        WorkSpaceFragment fragment = new WorkSpaceFragment();
        Bundle args = new Bundle();
        args.putInt(VIEWTYPE, viewType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            viewTag = getArguments().getInt(VIEWTYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_work_space, container, false);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);

        initTabLayout();

        return rootView;
    }

    private void initTabLayout() {
        // The array order must match the titles array and the tab indexes used in numberEvent: 0
        // is type "1" and 1 is type "2".
        listFragment = new Fragment[4];

        //待反馈 type = 1
        listFragment[0] = FeedbackFragment.newInstance("1");
        //服务中 type = 2
        listFragment[1] = InServiceFragment.newInstance("2");
        //已完成 type = 3
        listFragment[2] = ServiceFinishFragment.newInstance("3");
        //全部 type = 0
        listFragment[3] = AllOrdersFragment.newInstance("0");

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(),
                listFragment, new String[]{mFeedbacked, mInService, mFinish, mAllOrder});
        mViewPage.setAdapter(adapter);
        // Builds the tabs from the pager's adapter, so tab positions follow the fragment array.
        mTabLayout.setupWithViewPager(mViewPage);
    }

    /**
     * 返回各模式订单数量
     */
    @Subscribe
    public void numberEvent(ChangeWorkNumber changeWorkNumber){
        String orderType = changeWorkNumber.orderType;
        // Only types "1" and "2" change a title; events from the other tabs are ignored. For
        // example, a feedback count of 150 shows the title with "(99+)", 7 shows "(7)", and 0
        // shows the bare title.
        if (orderType.equals("1")){
            int toFeedNumber = changeWorkNumber.ToFeedbackCount;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(mFeedbacked);
            if (toFeedNumber > 99){
                stringBuilder.append("(").append("99+").append(")");
            }else if (toFeedNumber > 0){
                stringBuilder.append("(").append(toFeedNumber).append(")");
            }
            mTabLayout.getTabAt(0).setText(stringBuilder.toString());
        }else if (orderType.equals("2")){
            int Servicenumber = changeWorkNumber.ServiceingCount;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(mInService);
            // The in-service tab caps at 999+ rather than 99+.
            if (Servicenumber > 999){
                stringBuilder.append("(").append("999+").append(")");
            }else if (Servicenumber > 0){
                stringBuilder.append("(").append(Servicenumber).append(")");
            }
            mTabLayout.getTabAt(1).setText(stringBuilder.toString());
        }
    }

    /**
     * Without a thread mode, EventBus runs this handler on the posting thread, and the handler
     * moves the pager.
     */
    @Subscribe
    public void change(ViewPageWorkEvent event) {
        viewTag = event.typeTag;
        // typeTag is used directly as the pager index, 0 to 3.
        mViewPage.setCurrentItem(viewTag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
