package cn.fennoto.service.feature.services;

import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.request.InfoUpdateRequest;
import cn.fennoto.service.model.entities.request.PersonUpdateRequest;
import cn.fennoto.service.model.entities.response.City;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 登录注册设置
 */

public interface MemberService {

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("Api/v1/Member/Regiter")
    Observable<BaseResponse<String>> regiter(@Field("PhoneNumber") String phoneNumber, @Field("Password") String password, @Field("SmsVerifyCode") String smsVerifyCode);


    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("Api/v1/LoginFacilitator")
    Observable<BaseResponse<String>> login(@Field("PhoneNumber") String phoneNumber, @Field("Password") String password, @Field("MobileDevice") String MobileDevice);

    /**
     * 短信验证码
     */
    @FormUrlEncoded
    @POST("/Api/v1/Member/SendCode")
    Observable<BaseResponse<String>> sendVcode(@Field("PhoneNumber") String phoneNumber, @Field("RequestType") String requestType);


    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @PATCH("Api/v1/Member/ResetPassword")
    Observable<BaseResponse<String>> forgetPassWord(@Field("PhoneNumber") String userName, @Field("Password") String passWord, @Field("SmsVerifyCode") String Vcode, @Field("CustomerType") String type);


    /**
     * 完善信息
     */
    @PUT("Api/v1/Member/{Id}/Update")
    Observable<BaseResponse<String>> updateInfo(@Header("Authorization") String authorization, @Path("Id") String Id, @Body InfoUpdateRequest request);

    /**
     * 退出登录
     */
    @POST("Api/v1/Logout")
    Observable<BaseResponse<String>> logOut(@Header("Authorization") String authorization);

    /**
     * 获取城市
     */
    @GET("Api/v1/Settings/District/{Id}/Child")
    Observable<BaseResponse<List<City>>> getCity(@Path("Id") String Id);

    /**
     * 获取热门城市
     */
    @GET("Api/v1/Settings/District/GetHotCity")
    Observable<BaseResponse<List<City>>> getHotCity();

    /**
     * 人脸识别
     */
    @PUT("Api/v1/Member/{Id}/PersonUpdate")
    Observable<BaseResponse<String>> PersonUpdate(@Header("Authorization") String authorization, @Path("Id") String Id, @Body PersonUpdateRequest request);

}
