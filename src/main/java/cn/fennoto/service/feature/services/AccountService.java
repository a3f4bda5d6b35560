package cn.fennoto.service.feature.services;

import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.request.TakeNowRequest;
import cn.fennoto.service.model.entities.response.Cash;
import cn.fennoto.service.model.entities.response.PageSingleOrder;
import cn.fennoto.service.model.entities.response.PageWalletBill;
import cn.fennoto.service.model.entities.response.Statistical;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 钱包管理
 */

public interface AccountService {

    /**
     * 订单汇总
     */
    @GET("Api/v1/Statistical/Service")
    Observable<BaseResponse<Statistical>> getStatistical(@Header("Authorization") String authorization);


    /**
     * 流水交易记录
     */
    @GET("Api/v1/WalletBill/withdrawal")
    Observable<BaseResponse<PageWalletBill>> getWalletBill(@Header("Authorization") String authorization, @Query("pageNo") int pageNo, @Query("limit") int limit);


    /**
     * 获取我的钱包钱
     */
    @GET("Api/v1/Wallet/Cash")
    Observable<BaseResponse<Cash>> getWalletCash(@Header("Authorization") String authorization);


    /**
     * 获取拉起支付的信息
     */
    @POST("Api/v1/Payment/{paymentCode}/SignInfo/{orderId}")
    Observable<BaseResponse<String>> signInfo(@Header("Authorization") String authorization, @Path("paymentCode") String paymentCode, @Path("orderId") String orderId, @Query("useBalance") String useBalance);


    /**
     * 提现
     */
    @POST("Api/v1/Wallet")
    Observable<BaseResponse<String>> TakeNow(@Header("Authorization") String authorization, @Body TakeNowRequest request);


    /**
     * 查询服务商工单
     */
    @GET("Api/v1/OrderRecords/Facilitator/{type}")
    Observable<BaseResponse<PageSingleOrder>> getFacilitator(@Header("Authorization") String authorization, @Path("type") String type, @Query("pageNo") int pageNo, @Query("limit") int limit);


    /**
     * 是否设置支付密码
     */
    @GET("Api/v1/Member/PayPassword")
    Observable<BaseResponse<Boolean>> getPayPassword(@Header("Authorization") String authorization);

    /**
     * 设置或修改支付密码
     */
    @FormUrlEncoded
    @PATCH("Api/v1/Member/{Id}/PayPassword")
    Observable<BaseResponse<String>> payPassword(@Header("Authorization") String authorization, @Path("Id") String id, @Field("PhoneNumber") String phoneNumber, @Field("SmsVerifyCode") String smsVerifyCode, @Field("PayPassword") String payPassword);

}
