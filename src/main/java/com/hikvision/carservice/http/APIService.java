package com.hikvision.carservice.http;

import com.hikvision.baselib.bean.AppAdBean;
import com.hikvision.baselib.bean.LoginSuccessBean;
import com.hikvision.baselib.base.BaseBen;
import com.hikvision.carservice.ben.ArticleBean;
import com.hikvision.carservice.ben.ArticleCategory;
import com.hikvision.carservice.ben.BindQrCodeBean;
import com.hikvision.carservice.ben.CityResultBean;
import com.hikvision.carservice.ben.CouponsListBean;
import com.hikvision.carservice.ben.ExchangeCoupon;
import com.hikvision.carservice.ben.HomePartOrderBean;
import com.hikvision.carservice.ben.IntegralShopBean;
import com.hikvision.carservice.ben.IntegralShopTitleBean;
import com.hikvision.carservice.ben.LinkData;
import com.hikvision.carservice.ben.MessageListBean;
import com.hikvision.carservice.ben.MonthCardListBean;
import com.hikvision.carservice.ben.OrderPayAliInfoBean;
import com.hikvision.carservice.ben.OrderPayInfoBean;
import com.hikvision.carservice.ben.ParkGroupBean;
import com.hikvision.carservice.ben.PartListBean;
import com.hikvision.carservice.ben.QrcodeContentBean;
import com.hikvision.carservice.ben.RewordListBean;
import com.hikvision.carservice.ben.ServiceCarListBean;
import com.hikvision.carservice.ben.ServiceListBean;
import com.hikvision.carservice.ben.ShopListBean;
import com.hikvision.carservice.ben.VerticalBannerListBean;
import com.hikvision.carservice.room.SearchHisotortBean;
import com.hikvision.carservice.ui.my.model.GiftShareBean;
import com.hikvision.carservice.ui.my.model.IntegralDetailsBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 文件描述：网络接口定义
 */

public interface APIService {

    /**
     * app登录接口
     * @param response
     * @return
     */
    @POST("login/app")
    Observable<BaseResponse<LoginSuccessBean>> loginAPp(@Body RequestBody response);


    /**
     * 根据plate号查是否存在二维码账单
     * @param plate
     * @param token
     * @return
     */
    @GET("hpc/parking/order/plate")
    Observable<BaseResponse<List<HomePartOrderBean>>> checkPlateOrder(@Query("plate") String plate, @Header("X-Token") String token);

    /**
     * 设置当前的城市
     * @param city
     * @param token
     * @return
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("ugc/user/city")
    Observable<BaseResponse<BaseBen>> reportCity(@Field("city") String city, @Header("X-Token") String token);

    /**
     * 新注册的用户，设定初始城市
     * @param city
     * @param token
     * @return
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("ugc/user/city/reg")
    Observable<BaseResponse<BaseBen>> reportNewRegCity(@Field("city") String city, @Header("X-Token") String token);

    /**
     * 获得所有的城市
     * @param token
     * @param state
     * @return
     */
    @GET("ugc/city/list")
    Observable<BaseResponse<CityResultBean>> getCitys(@Header("X-Token") String token, @Query("state") String state);

    /**
     * 获得服务首页所有的数据
     * @param location
     * @param token
     * @return
     */
    @GET("asc/sticker/listByCity")
    Observable<BaseResponse<List<ServiceListBean>>> getServiceList(@Query("location")String location, @Header("X-Token") String token);

    /**
     * 获得所有的违章信息
     * @param token
     * @return
     */
    @GET("asc/violation/all")
    Observable<BaseResponse<List<ServiceCarListBean>>> getServiceCarList(@Header("X-Token") String token);

    /**
     * 查询停车二维码
     * @param qrcode
     * @param headers
     * @return
     */
    @POST("ugc/coupon/qrcode")
    Observable<BaseResponse<BaseBen>> getCouponCard(@Query("qrcode")String qrcode,@Header("X-Token") String headers);


    /**
     * 根据关键字查询停车场
     * @param City
     * @return
     */
    @GET("hpc/search/park")
    Observable<BaseResponse<List<PartListBean>>> searchPart(@Query("keyword")String City, @Header("X-Token") String token);

    /**查询所有的历史记录
     * @param pageNo
     * @param pageSize
     * @param token
     * @return
     */
    @GET("hpc/search/record")
    Observable<BaseResponse<List<SearchHisotortBean>>> getSearchHistory(@Query("pageNo")String pageNo, @Query("pageSize") String pageSize, @Header("X-Token") String token);

    /**
     * 设置最新的搜索记录条目
     * @param token
     * @param keyword
     * @return
     */
    @GET("hpc/search/setRecords")
    Observable<BaseResponse<BaseBen>> setRecords(@Header("X-Token") String token,@Query("keyword")String keyword);

    /**
     * 查询所有的账单
     * @param token
     * @return
     */
    @GET("hpc/parking/order")
    Observable<BaseResponse<List<HomePartOrderBean>>> getHomePartOrderList(@Header("X-Token") String token);

    /**
     * 解析二维码的跳转链接
     * @param url
     * @param parmer
     * @return
     */
    @GET("{path}")
    Observable<BaseResponse<LinkData>> getXiaoJuLink(@Path(value = "path",encoded = true) String url, @Query("phone")String parmer);

    /**
     * 查询二维码内容
     * @param url
     * @param token
     * @param par
     * @return
     */
    @GET("{path}")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Observable<BaseResponse<QrcodeContentBean>> setQrContent(@Path(value = "path",encoded = true) String url, @Header("X-Token") String token, @QueryMap Map<String, String> par);

    /**
     * 绑定二维码
     * @param token
     * @param path
     * @param par
     * @return
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("{path}")
    Observable<BaseResponse<BindQrCodeBean>> bindQrCode(@Path(value = "path",encoded = true) String path, @Header("X-Token") String token, @QueryMap Map<String, String> par);

    /**查询附近的停车场
     * @param lat
     * @param lng
     * @param token
     * @return
     */
    @GET("hpc/parking/geo/near")
    Observable<BaseResponse<List<PartListBean>>> getPartNearPart(@Query("lat")String lat, @Query("lng")String lng, @Header("X-Token") String token);


    /**查询微信支付信息
     * @param par
     * @param token
     * @return
     */
    @GET("hpc/parking/order/wx/prepay")
    Observable<BaseResponse<OrderPayInfoBean>> getPayInfo(@QueryMap HashMap<String, String> par, @Header("X-Token") String token);

    /**
     * 查询支付宝支付信息
     * @param par
     * @param token
     * @return
     */
    @GET("hpc/parking/order/zfb/prepay")
    Observable<BaseResponse<OrderPayAliInfoBean>> getAliPayInfo(@QueryMap HashMap<String, String> par, @Header("X-Token") String token);


    /**
     * 查询用户所有的停车卡
     * @param token
     * @return
     */
    @GET("hpc/parkCard/listCard")
    Observable<BaseResponse<List<MonthCardListBean>>> getMonthCardList(@QueryMap Map<String, String> par, @Header("X-Token") String token);

    /**兑换停车优惠券
     * @param code
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("asc/usrCp/exCouponCode")
    Observable<BaseResponse<ExchangeCoupon>> exchangeParkCoupon(@Header("X-Token") String token,@Field("couponCode") String code);

    /**
     * 获得用户积分
     * @param token
     * @return
     */
    @GET("ugc/point/balance")
    Observable<BaseResponse<Integer>> getIntegral(@Header("X-Token") String token);

    /**
     * 获得用户明细
     * @param token
     * @return
     */
    @GET("ugc/point/record/list")
    Observable<BaseResponse<List<IntegralDetailsBean>>> getIntegralDetailsList(@Header("X-Token") String token);

    /**
     * 查询所有的积分商品类型
     * @param token
     * @return
     */
    @GET("asc/pointStore/type")
    Observable<BaseResponse<List<IntegralShopTitleBean>>> getIntegralShopTitle(@Header("X-Token") String token);

    /**
     * 查询所有的积分商品
     * @param token
     * @return
     */
    @GET("asc/pointStore/typeList")
    Observable<BaseResponse<List<IntegralShopBean>>> getIntegralShopList(@Query("typeId") int typeId, @Header("X-Token") String token);


    /**
     * 获得分享码
     * @param token
     * @return
     */
    @GET("asc/sac/code")
    Observable<BaseResponse<GiftShareBean>> getUSacCode(@Header("X-Token") String token);
    /**
     * 查询所有的礼包栏目
     * @param token
     * @return
     */
    @GET("asc/welfare/type")
    Observable<BaseResponse<List<String>>> getRewordTypeList(@Header("X-Token") String token);


    /**
     * 查询某一类型下的所有礼包
     * @param token
     * @return
     */
    @GET("asc/welfare/list")
    Observable<BaseResponse<List<RewordListBean>>> getAllRewordTitle(@QueryMap HashMap<String, String> par, @Header("X-Token") String token);

    /**
     * 获取广告位信息
     * @param adId String 广告账号ID
     * @param position int 广告位ID
     */
    @GET("citykit-app/app/ad/get")
    Observable<BaseResponse<AppAdBean>> getAd(@Query("pid") String adId, @Query("clientType") int clientType, @Query("position") int position);

    /**
     * 查询所有的资讯
     * @param permer
     * @param token
     * @return
     */
    @GET("asc/info/list")
    Observable<BaseResponse<ArticleBean>> getArticalList(@QueryMap HashMap<String, String> permer, @Header("X-Token") String token);

    /**
     * 获取未支付的信息
     * @param token
     * @return
     */
    @GET("hpc/parking/order/unpayInfo")
    Observable<BaseResponse<List<VerticalBannerListBean>>> getVerticalBanner(@Header("X-Token") String token);

    /**
     * 获取 抢券
     * @return
     */
    @GET("asc/grab/list")
    Observable<BaseResponse<List<CouponsListBean>>> getRabCouponsList(@Header("X-Token") String token);

    /**
     * 注册系统优惠券
     * @return
     */
    @GET("ugc/user/reg")
    Observable<BaseResponse<Integer>> regUserCoupon();

    /**
     * 查询消息详情
     * @param token
     * @return
     */
    @GET("ugc/message/detail")
    Observable<BaseResponse<MessageListBean>> getMessageDetail(@Query("id") String type, @Header("X-Token") String token);

    /**
     * 获得信息分类
     * @param token
     * @return
     */
    @GET("citykit-app/aggregation/cityCategory")
    Observable<BaseResponse<List<ArticleCategory>>> cityArticleCategory(@Header("X-Token") String token);

    /**
     * 抢券
     * @param id
     * @param token
     * @return
     */
    @POST("asc/grab/robCoupon")
    Observable<BaseResponse<String>> getRabCoupons(@Query("id")String id, @Query("start")String start, @Query("end")String end, @Header("X-Token") String token);

    /**
     * 查询停车场分组信息
     * @param token
     * @return
     */
    @GET("hpc/bag/parkGroup")
    Observable<BaseResponse<ParkGroupBean>> parkGroup(@Query("groupId") String type, @Header("X-Token") String token);

    /**
     * 获得积分商品列表
     * @param token
     * @return
     */
    @GET("asc/point/list")
    Observable<BaseResponse<List<ShopListBean>>> getShopList(@Header("X-Token") String token);

    /**
     * 查询积分商品详情
     * @param token
     * @return
     */
    @GET("asc/point/detail")
    Observable<BaseResponse<ShopListBean>> getShopDetails(@Query("id") Integer type, @Header("X-Token") String token);

    /**
     * 获得首页服务列表
     * @param client
     * @param location
     * @param token
     * @return
     */
    @GET("asc/homepage/list")
    Observable<BaseResponse<List<ServiceListBean>>> getHomeServiceList(@Query("client")String client,@Query("location")String location, @Header("X-Token") String token);

    /**
     * 获得加密信息
     * @return
     */
    @GET("ugc/user/encryption")
    Observable<BaseResponse<String>> getEncryption();


}
