/*
 * Shows a paged strip of banner images above a three-column grid of categories, and opens the
 * demand market for a tapped category. On view creation it binds the views, sets up the grid and
 * banner, then asks BannerAction for both banners and categories. BannerAction reports back
 * through the BannerCallBack methods, which refill the shared lists in place and notify their
 * views. Pull-to-refresh reloads only the categories. The banner auto-turns only between onResume
 * and onPause, and the request subscriptions are released in onDestroyView.
 */
package cn.fennoto.service.feature.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseFragment;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.BannerCallBack;
import cn.fennoto.service.feature.activity.order.DemandMarketActivity;
import cn.fennoto.service.feature.adapters.WantAdapter;
import cn.fennoto.service.feature.control.BannerAction;
import cn.fennoto.service.model.entities.response.Banner;
import cn.fennoto.service.model.entities.response.Criterion;
import cn.fennoto.service.utils.BannerHolderView;
import cn.fennoto.service.utils.Snbar;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

public class WantFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,BannerCallBack {

    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private BannerAction bannerAction;
    private WantAdapter wantAdapter;
    private List<Criterion> criterionList;
    private View rootView;
    private List<Banner> banners;

    public static WantFragment newInstance() {
        return new WantFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three init calls run in this order: initView creates the banners list that the
        // banner callbacks fill, and initAdapter creates criterionList and the grid adapter.
        rootView = inflater.inflate(R.layout.fragment_home_grid, container, false);
        ButterKnife.bind(this, rootView);

        initView();
        initBanner();
        initAdapter();

        return rootView;
    }

    private void initView() {
        // Three columns, with vertical scrolling turned off for the grid itself.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        swipeRefreshLayout.setOnRefreshListener(this);

        // This same list instance is handed to setPages and later refilled by onBannerSuccess, so
        // it must never be replaced by a new list.
        banners = new ArrayList<>();
        convenientBanner.setPages(new CBViewHolderCreator<BannerHolderView>() {
            @Override
            public BannerHolderView createHolder() {
                return new BannerHolderView();
            }
        }, banners)
        .setPageIndicator(new int[]{R.drawable.page_indicatot, R.drawable.page_indicatoted})
        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    private void initBanner() {
        // BannerAction is created once and reused by later requests.
        if (bannerAction == null) {
            bannerAction = new BannerAction(this);
        }
        bannerAction.getBanner();
        bannerAction.getCategory();
    }

    /**
     * Category-only request, used by pull-to-refresh; banners are not reloaded.
     */
    private void getGory(){
        if (bannerAction == null) {
            bannerAction = new BannerAction(this);
        }

        bannerAction.getCategory();
    }

    private void initAdapter(){
        criterionList = new ArrayList<>();
        wantAdapter = new WantAdapter(getContext(),criterionList);

        wantAdapter.setOnGridItemOnclick(new WantAdapter.OnGridItemOnclick(){
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), DemandMarketActivity.class);
                // The position indexes criterionList, the same list the adapter shows, so the
                // clicked category's name travels under the key "DemandMarketType".
                intent.putExtra("DemandMarketType",
                        criterionList.get(position).getName());
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(wantAdapter);
    }

    @Override
    public void onRefresh() {
       getGory();
    }

    @Override
    public void onBannerError(String e) {
        Snbar.Show(convenientBanner,e);
    }

    @Override
    public void onBannerSuccess(List<Banner> bannerList) {
        // Contents are replaced in place and the banner is then notified; an empty result leaves
        // no pages.
        banners.clear();
        banners.addAll(bannerList);
        convenientBanner.notifyDataSetChanged();
    }

    @Override
    public void onCriterionSuccess(List<Criterion> criterion) {
        // The refresh spinner is stopped on both category success and error, since a refresh only
        // requests categories.
        swipeRefreshLayout.setRefreshing(false);
        criterionList.clear();
        criterionList.addAll(criterion);
        wantAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCriterionError(String e) {
        swipeRefreshLayout.setRefreshing(false);
        Snbar.Show(recyclerView, e);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止自动翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears any spinner still running and unsubscribes pending requests, so no callback
        // touches views that are gone.
        swipeRefreshLayout.setRefreshing(false);
        if (bannerAction != null) {
            bannerAction.unsubscribe();
        }
    }
}
