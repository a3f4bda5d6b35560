package cn.fennoto.service.feature.services;

import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.ContractEnclosure;
import cn.fennoto.service.model.entities.response.GetContract;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 文件设置
 */

public interface FileService {

    /**
     * 获取合同
     */
    @GET("Api/v1/Member/GetContract")
    Observable<BaseResponse<GetContract>> GetContract(@Header("Authorization") String authorization);


    /**
     * 流显示图片 PDF   下载
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String filePath);


    /**
     * 获取签约附件
     */
    @GET("Api/v1/Member/Contract/ContractEnclosure")
    Observable<BaseResponse<ContractEnclosure>> getContractEnclosure(@Header("Authorization") String authorization);

    /**
     * 上传头像 并获取图片的地址
     */
    @POST("Api/v1/File")
    Observable<BaseResponse<List<Avatar>>> postfile(@Body MultipartBody file);

}
