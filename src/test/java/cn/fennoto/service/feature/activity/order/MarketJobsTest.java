/*
 * Drives the home screen, demand market, city picker, search and commission payment under
 * Robolectric against the shared ApiServer. The pay task, the WeChat API factory and the location
 * client are set through static setters, so a test chooses the located city, whether WeChat is
 * installed and the payment outcome. The @After method puts these back after each test. Helpers
 * open a market located in a city, wait for a tab's list to fill, read a row's text and confirm
 * the latest dialog. Some steps poll the main looper in a loop rather than using Ui.await.
 */
package cn.fennoto.service.feature.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.fennoto.service.MainActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.Ui;
import cn.fennoto.service.feature.activity.city.CityActivity;
import cn.fennoto.service.feature.fragment.HonaiFragment;
import cn.fennoto.service.feature.fragment.WarrantyFragment;
import cn.fennoto.service.model.entities.response.City;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.stub.ApiServer;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.LocationClient;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The demand-market jobs, each driven from its screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    private static ApiServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void start() {
        server = ApiServer.start();
    }

    /**
     * Resets the static payment, WeChat and location settings after each test, so none of them
     * carries over into the next test.
     */
    @After
    public void unpaid() {
        PayTask.setResultStatus(null);
        WXAPIFactory.setInstalled(false);
        WXAPIFactory.setPayResult(-2);
        LocationClient.setLocation(null);
    }

    /** The market of a category, located in the city. */
    private DemandMarketActivity market(String category, String city) throws Exception {
        // The location must be set before the screen opens, and the market is returned only once
        // its city label shows that city.
        LocationClient.setLocation(city);
        final DemandMarketActivity market = Ui.open(new Intent(app, DemandMarketActivity.class).putExtra("DemandMarketType", category));
        Ui.await(() -> Ui.text(market, R.id.cityName).equals(city));
        return market;
    }

    /** The rows of the market's in-warranty (HonaiFragment) or out-of-warranty tab, once loaded. */
    private static RecyclerView rows(final DemandMarketActivity market, final Class<?> tab) throws Exception {
        // A one-element array lets the lambda store the found list, since captured locals must be
        // effectively final.
        final RecyclerView[] list = new RecyclerView[1];
        Ui.await(() -> {
            for (Fragment page : market.getSupportFragmentManager().getFragments()) {
                if (page.getClass() == tab && page.getView() != null) {
                    list[0] = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
                }
            }
            // Ready when the tab's list exists, has at least one item, and its first item is an
            // ordinary row of view type 0.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0 && list[0].getAdapter().getItemViewType(0) == 0;
        });
        return list[0];
    }

    private static String rowText(RecyclerView list, int position, int id) throws Exception {
        // Taps row 0 to bind the rows before reading the holder at the requested position.
        Ui.tapRow(list, 0);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void d1HomeShowsBannersAndCategoriesThatOpenTheMarket() throws Exception {
        final MainActivity main = (MainActivity) Ui.mainScreen("13400000001");
        assertEquals("首页", Ui.text(main, R.id.toolbar_title));
        final ViewGroup banner = (ViewGroup) main.findViewById(R.id.convenientBanner);
        // The banner's first child is its ViewPager, whose adapter is awaited until it holds 3
        // pages.
        final ViewPager bannerPages = (ViewPager) banner.getChildAt(0);
        Ui.await(() -> bannerPages.getAdapter() != null && bannerPages.getAdapter().getCount() == 3);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerView);
        Ui.tapRow(grid, 1);
        Intent market = Ui.next(main);
        // Row 1 of the home category grid opens the market for that category.
        assertEquals("冰箱", market.getStringExtra("DemandMarketType"));
    }

    @Test
    public void d2MarketListsTheCitysOrdersAndACityChangeReplacesThem() throws Exception {
        server.place("2024051400005");
        DemandMarketActivity market = market("空调", "深圳市");
        ((ViewPager) market.findViewById(R.id.viewPage)).setCurrentItem(1);
        RecyclerView list = rows(market, WarrantyFragment.class);
        assertTrue(rowText(list, 0, R.id.addrs).startsWith("深圳市"));
        City guangzhou = new City();
        guangzhou.setFullName("广州市");
        Ui.tap(market, R.id.cityName);
        // Returns a city under the "area" extra, the same key the city picker uses in its own
        // result.
        shadowOf(market).receiveResult(Ui.next(market), Activity.RESULT_OK, new Intent().putExtra("area", guangzhou));
        final RecyclerView shown = list;
        Ui.await(() -> {
            RecyclerView.ViewHolder first = shown.findViewHolderForAdapterPosition(0);
            return first != null && first.getItemViewType() == 0 && ((TextView) first.itemView.findViewById(R.id.addrs)).getText().toString().startsWith("广州市");
        });
        // Checks every item except the last.
        for (int i = 0; i < shown.getAdapter().getItemCount() - 1; i++) {
            assertTrue(rowText(shown, i, R.id.addrs).startsWith("广州市"));
        }
    }

    @Test
    public void d3CityPickerOffersTheLocatedCityAndTheHotCities() throws Exception {
        LocationClient.setLocation("杭州市");
        final CityActivity city = Ui.open(new Intent(app, CityActivity.class));
        Ui.await(() -> Ui.text(city, R.id.locationName).equals("杭州市"));
        Ui.tapRow((RecyclerView) city.findViewById(R.id.hotRecyclerView), 0);
        Intent hot = Ui.next(city);
        // The first hot city row starts an intent carrying that City under "city".
        assertEquals("深圳市", ((City) hot.getParcelableExtra("city")).getFullName());
        Ui.tap(city, R.id.locationName);
        // Tapping the located city name finishes the picker and returns that city under "area".
        assertTrue(city.isFinishing());
        assertEquals("杭州市", ((City) shadowOf(city).getResultIntent().getParcelableExtra("area")).getFullName());
    }

    @Test
    public void d4TakingAnInWarrantyOrderOpensItsWorkOrder() throws Exception {
        Ui.mainScreen("13400000002");
        server.place("2024051800011");
        final DemandMarketActivity market = market("小家电", "宁波市");
        RecyclerView list = rows(market, HonaiFragment.class);
        Ui.tapRow(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.go).performClick();
        Ui.await(() -> market.isFinishing());
        Order opened = Ui.next(market).getParcelableExtra("order");
        // Taking the order sets status 2 both in the order passed to the next screen and on the
        // server.
        assertEquals(2, opened.getOrderStatus());
        assertEquals(2, server.status(opened.getId()));
    }

    @Test
    public void d5SearchKeepsTheHistoryAndTakesAResult() throws Exception {
        Ui.mainScreen("13400000003");
        server.place("2024051700010");
        SearchActivity search = Ui.open(new Intent(app, SearchActivity.class));
        EditText keyword = (EditText) search.findViewById(R.id.search);
        // Searching with an empty keyword must start no activity.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        keyword.setText("电视");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = null;
        // Polls up to 200 times, 20 ms apart, idling the main looper each turn until the results
        // screen has been started.
        for (int i = 0; i < 200 && results == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            results = shadowOf(search).getNextStartedActivity();
            Thread.sleep(20);
        }
        SearchResultActivity found = Ui.open(results);
        Ui.tapRow((RecyclerView) found.findViewById(R.id.recyclerView), 0);
        final SearchOrderDetailActivity detail = Ui.open(Ui.next(found));
        Ui.tap(detail, R.id.go);
        Ui.await(() -> Ui.next(detail) != null);
        final SearchActivity again = Ui.open(new Intent(app, SearchActivity.class));
        final RecyclerView history = (RecyclerView) again.findViewById(R.id.history);
        Ui.await(() -> history.getAdapter().getItemCount() > 0);
        // The keyword searched earlier is shown first in the history of a new search screen.
        assertEquals("电视", rowText(history, 0, R.id.keyword));
    }

    @Test
    public void d6CommissionIsPaidByBalanceAndTheWorkTabOpens() throws Exception {
        final MainActivity main = (MainActivity) Ui.mainScreen("13400000004");
        // Credits 50.00 so that the balance option further down can pay.
        server.credit("13400000004", "50.00", "DX400", 1);
        server.place("2024051700009");
        DemandMarketActivity market = market("空调", "深圳市");
        ((ViewPager) market.findViewById(R.id.viewPage)).setCurrentItem(1);
        RecyclerView list = rows(market, WarrantyFragment.class);
        Ui.tapRow(list, 0);
        final View go = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.go);
        // The first tap's loading is backed out of, and the second tap below must still reach the
        // payment screen.
        Ui.backOutOfLoading(() -> go.performClick());
        go.performClick();
        Intent pending = null;
        for (int i = 0; i < 200 && pending == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pending = shadowOf(market).getNextStartedActivity();
            Thread.sleep(20);
        }
        final PendingOrdersActivity pay = Ui.open(pending);
        Ui.tap(pay, R.id.payOk);
        // Paying with no method selected is refused.
        assertEquals("请选择支付方式", Ui.snackbar(pay));
        Ui.tap(pay, R.id.cb_2);
        Ui.tap(pay, R.id.payOk);
        // The @After reset leaves WeChat not installed, so choosing it is refused.
        assertEquals("您还未安装微信", Ui.snackbar(pay));
        Ui.tap(pay, R.id.cb_3);
        Ui.tap(pay, R.id.payOk);
        // This option shows a dialog, which is confirmed before balance payment is tried.
        Ui.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ok();
        Ui.tap(pay, R.id.cb_1);
        Ui.tap(pay, R.id.payOk);
        Ui.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().equals("余额支付成功"));
        ok();
        // After a successful balance payment the pay screen finishes, and the main screen switches
        // to the work tab on page 0.
        assertTrue(pay.isFinishing());
        assertEquals("工作台", Ui.text(main, R.id.toolbar_title));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPage)).getCurrentItem());
    }
}
