package cn.fennoto.service.feature.services;

import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.request.CompleOrderRequest;
import cn.fennoto.service.model.entities.response.Criterion;
import cn.fennoto.service.model.entities.response.MechanicOrder;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.model.entities.response.OrderPage;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 订单设置
 */

public interface OrderService {

    /**
     * 获取评价标准
     */
    @GET("Api/v1/Criterion/Criterion")
    Observable<BaseResponse<List<Criterion>>> Criterion(@Header("Authorization") String authorization, @Query("id") String id, @Query("type") int type);

    /**
     * 需求市场关键字
     */
    @GET("Api/v1/MechanicOrder")
    Observable<BaseResponse<OrderPage>> queryKeyword(@Query("keyword") String keyword, @Query("pageNo") int pageNo, @Query("limit") int limit);

    /**
     * 需求市场筛选
     */
    @GET("Api/v1/MechanicOrder")
    Observable<BaseResponse<OrderPage>> QueryDemandMarket(@Query("categoriesName") String categoriesName, @Query("serviceType") int serviceType, @Query("city") String city, @Query("pageNo") int pageNo, @Query("limit") int limit);

    /**
     * 订单详情
     */
    @GET("Api/v1/MechanicOrder/{orderId}")
    Observable<BaseResponse<MechanicOrder>> getMechanicOrder(@Header("Authorization") String authorization, @Path("orderId") String orderId);

    /**
     * 接单  支付
     */
    @FormUrlEncoded
    @PATCH("Api/v1/MechanicOrder/{orderId}")
    Observable<BaseResponse<String>> mechanicOrder(@Header("Authorization") String authorization, @Path("orderId") String orderId, @Field("payWay") String payWay);

    /**
     * 获取我的订单
     */
    @GET("Api/v1/MechanicOrderList")
    Observable<BaseResponse<OrderPage>> getMyOrders(@Header("Authorization") String authorization, @Query("orderType") String oType, @Query("pageNo") int pageNo, @Query("limit") int limit);


    /**
     * 我的订单详情
     */
    @GET("Api/v1/MechanicOrderList/{orderId}")
    Observable<BaseResponse<Order>> getOrdersDetail(@Header("Authorization") String authorization, @Path("orderId") String orderId);


    /**
     * 确认完成
     */
    @PATCH("Api/v1/ConfirmPayOrder/{Id}/Confirm")
    Observable<BaseResponse<String>> confirm(@Header("Authorization") String authorization, @Path("Id") String id);

    /**
     * 完成单据
     */
    @PATCH("Api/v1/MechanicOrderList/{Id}/Completed")
    Observable<BaseResponse<String>> completOrder(@Header("Authorization") String authorization, @Path("Id") String id, @Body CompleOrderRequest request);

    /**
     * 单据反馈
     */
    @FormUrlEncoded
    @PATCH("Api/v1/MechanicOrderList/{ID}/Feedback")
    Observable<BaseResponse<String>> completOrderFeedback(@Header("Authorization") String authorization, @Path("ID") String id,@Field("DoorTime") String DoorTime, @Field("Feedback") String Feedback);

    /**
     * 取消单据
     */
    @PATCH("Api/v1/MechanicOrderList/{Id}/Cancel")
    Observable<BaseResponse<String>> cancelOrder(@Header("Authorization") String authorization, @Path("Id") String id);

}
