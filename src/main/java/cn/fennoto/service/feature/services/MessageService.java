package cn.fennoto.service.feature.services;

import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.response.Banner;
import cn.fennoto.service.model.entities.response.CustomerNumber;
import cn.fennoto.service.model.entities.response.MessagePage;
import cn.fennoto.service.model.entities.response.NewMessage;
import cn.fennoto.service.model.entities.response.TCriterion;
import cn.fennoto.service.model.entities.response.UnreadMessage;

import java.util.List;

import retrofit2.http.DELETE;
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
 * 消息 反馈 中心
 */

public interface MessageService {

    /**
     * 获取轮播图
     */
    @GET("Api/v1/Carousel")
    Observable<BaseResponse<List<Banner>>> getBanner();


    /***
     * 获取消息管理信息
     */
    @GET("Api/v1/Message/NewMessage")
    Observable<BaseResponse<NewMessage>> getNewMessage(@Header("Authorization") String authorization);

    /***
     * 查询未读消息通知
     */
    @GET("Api/v1/Message/UnreadMessage")
    Observable<BaseResponse<UnreadMessage>> getUnreadMessage(@Header("Authorization") String authorization);


    /***
     * 分页查询某种消息
     */
    @GET("Api/v1/Message/Category/{category}")
    Observable<BaseResponse<MessagePage>> getCategory(@Header("Authorization") String authorization, @Path("category") int category, @Query("pageNo") int pageNo, @Query("limit") int limit);


    /***
     * 编辑消息
     */
    @PATCH("Api/v1/Message/{id}")
    Observable<BaseResponse<Boolean>> readMessage(@Header("Authorization") String authorization, @Path("id") String messageId);

    /***
     * 清除消息
     */
    @DELETE("Api/v1/Message/{messageId}")
    Observable<BaseResponse<Boolean>> delMessage(@Header("Authorization") String authorization, @Path("messageId") String messageId);


    /**
     * 评价标准
     */
    @GET("Api/v1/Criterion/Criterion")
    Observable<BaseResponse<TCriterion>> getCriterion();

    /**
     * 反馈
     */
    @FormUrlEncoded
    @POST("Api/v1/Feedback")
    Observable<BaseResponse<String>> postFeedback(@Header("Authorization") String authorization, @Field("Content") String content, @Field("FeedbackType") String feedbackType);

    /**
     * 获取客服信息
     */
    @GET("Api/v1/Platform")
    Observable<BaseResponse<CustomerNumber>> getCustomerNumber();

    /**
     * 获取标签类型
     */
    @GET("Api/v1/TagType/Tags/BntWeb-Tag")
    Observable<BaseResponse<List<String>>> getTagsType();


}
