/*
 * Declares the parking service's HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation, and each method becomes one request whose relative path (none starts with a
 * slash) is resolved against the client's base URL. Nearly every call returns an RxJava Observable
 * of a BaseResponse envelope around a typed result, so callers subscribe and then unwrap it.
 * Methods share no state, and request bodies are RequestBody objects whose content and media type
 * the caller chooses.
 */
package com.hikvision.carservice.http.server;

import com.hikvision.baselib.bean.ChallengeBean;
import com.hikvision.baselib.bean.LoginInfoBean;
import com.hikvision.baselib.bean.LoginSuccessBean;
import com.hikvision.baselib.bean.NoticeUrlBean;
import com.hikvision.baselib.bean.PayTypeBean;
import com.hikvision.baselib.bean.RegisterData;
import com.hikvision.baselib.bean.UserIsPhoneRegisteredBean;
import com.hikvision.baselib.bean.VerifyCodeIdBean;
import com.hikvision.baselib.base.BaseBen;
import com.hikvision.carservice.ben.AboutInfoBean;
import com.hikvision.carservice.ben.AccountDetailsBean;
import com.hikvision.carservice.ben.ApplyMonthCardBean;
import com.hikvision.carservice.ben.ApplyTemplateDataBean;
import com.hikvision.carservice.ben.ArticleDetailBean;
import com.hikvision.carservice.ben.BagApplyResultInfoBean;
import com.hikvision.carservice.ben.BagModelBean;
import com.hikvision.carservice.ben.BagNotice;
import com.hikvision.carservice.ben.BagOrderPreBean;
import com.hikvision.carservice.ben.BagPlatesDataBean;
import com.hikvision.carservice.ben.ChooseCouponDataBean;
import com.hikvision.carservice.ben.CollectDataBean;
import com.hikvision.carservice.ben.CurrentPkgInfoBean;
import com.hikvision.carservice.ben.HIkOrderPayInfoBean;
import com.hikvision.carservice.ben.HomeArticleListBean;
import com.hikvision.carservice.ben.MessageDatBean;
import com.hikvision.carservice.ben.MoneyTypeObjiect;
import com.hikvision.carservice.ben.NearlyParkDataBean;
import com.hikvision.carservice.ben.OrderPayState;
import com.hikvision.carservice.ben.OrderPrePayInfoBean;
import com.hikvision.carservice.ben.ParkBagNewDataBean;
import com.hikvision.carservice.ben.ParkBagRulesDataBean;
import com.hikvision.carservice.ben.ParkMonthBean;
import com.hikvision.carservice.ben.PartDetailBean;
import com.hikvision.carservice.ben.QrCodeBean;
import com.hikvision.carservice.http.BaseResponse;
import com.hikvision.carservice.ui.my.model.AccountCheckListData;
import com.hikvision.carservice.ui.my.model.BalanceInfo;
import com.hikvision.carservice.ui.my.model.CountBean;
import com.hikvision.carservice.ui.my.model.FeedbackNormalBean;
import com.hikvision.carservice.ui.my.model.GetInvoiceMethod;
import com.hikvision.carservice.ui.my.model.InvoiceTemplate;
import com.hikvision.carservice.ui.my.model.ParkOrderAppealBean;
import com.hikvision.carservice.ui.my.model.PayServiceBeanData;
import com.hikvision.carservice.ui.my.model.PreviewBean;
import com.hikvision.carservice.ui.my.model.UserInfoBean;
import com.hikvision.carservice.ui.my.model.WxPathBean;
import com.hikvision.carservice.ui.my.model.usermodel.AreasRecordBean;
import com.hikvision.carservice.ui.my.model.usermodel.CarCertifyTemplateBean;
import com.hikvision.carservice.ui.my.model.usermodel.CarsListBean;
import com.hikvision.carservice.ui.my.model.usermodel.MaxPlateCount;
import com.hikvision.carservice.ui.my.model.usermodel.OrderBean;
import com.hikvision.carservice.ui.my.model.usermodel.PartOrderDetailBean;
import com.hikvision.carservice.ui.my.model.usermodel.PlateReviewableBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Paths are grouped by service prefix: driver, auth, invoice, message, charge, pay, special,
 * publicity, coupon, dealer and basic. The one exception is the hpc path of getBagModel, which is
 * also the only method that passes a credential through its parameters.
 */
public interface HikAPIService {

    /**
     * Same relative path as addPlates further down; only the HTTP method separates reading the
     * plate list (GET) from posting a plate (POST).
     */
    @GET("driver/v2/api/plates")
    Observable<BaseResponse<CarsListBean>> getAllPlates();

    /**
     * 关于APP信息
     *
     * @return
     */
    @GET("driver/v2/api/customerServiceInfo")
    Observable<BaseResponse<AboutInfoBean>> getAboutInfo();


    /**
     * 联系电话
     * @return
     */
    @GET("driver/v2/api/customerServiceInfo")
    Observable<BaseResponse<AboutInfoBean>> aboutTel();

    /**
     * 最大可添加车辆数量和已添加数量
     * @return
     */
    @GET("driver/v2/api/maxPlateCount")
    Observable<BaseResponse<MaxPlateCount>> getMaxPlateCount();

    /**
     * 车辆信息已添加数量、最大可添加数量
     * @return
     */
    @GET("driver/v2/api/plateCount")
    Observable<BaseResponse<UserInfoBean>> getPlateCount();

    /**
     * 检查手机号是否已注册
     * @param requestBody
     * @return
     */
    @POST("driver/v2/api/isPhoneRegistered")
    Observable<BaseResponse<UserIsPhoneRegisteredBean>> isPhoneRegistered(@Body RequestBody requestBody);

    /**
     * 注册
     * @param requestBody
     * @return
     */
    @POST("driver/v2/api/register")
    Observable<BaseResponse<RegisterData>> register( @Body RequestBody requestBody);

    /**
     * 获取登录页面的必要信息
     * @return
     */
    @GET("auth/v2/api/driver/loginInfo")
    Observable<BaseResponse<LoginInfoBean>> loginInfo();

    /**
     * 验证账号信息
     * @param requestBody
     * @return
     */
    @POST("auth/v2/api/checkAccount")
    Observable<BaseResponse<VerifyCodeIdBean>> checkAccount(@Body RequestBody requestBody);

    /**
     * 登录挑战码
     * @param requestBody
     * @return
     */
    @POST("auth/v2/api/getChallengeCode")
    Observable<BaseResponse<ChallengeBean>> getChallengeCode(@Body RequestBody requestBody);


    /**
     * 刷新token
     * @param requestBody
     * @return
     */
    @POST("auth/v2/api/refreshToken")
    Observable<BaseResponse<LoginSuccessBean>>  refreshToken(@Body RequestBody requestBody);

    /**
     * 获取车牌详情
     * @return
     */
    @GET("driver/v2/api/plateReviewItems")
    Observable<BaseResponse<CarCertifyTemplateBean>> getCarCertifyInfo(@Query("plateId") String plateId);

    /**
     * 是否可以提交认证
     * @return
     */
    @GET("driver/v2/api/plateReviewable")
    Observable<BaseResponse<PlateReviewableBean>> plateReviewable(@Query("plateId") String plateId);

    /**
     * 获取最新车牌认证模版
     * @return
     */
    @GET("driver/v2/api/plateReviewTemplate")
    Observable<BaseResponse<CarCertifyTemplateBean>> plateReviewTemplate();


    /**
     * Posts the caller's body to the invoice service and returns a GetInvoiceMethod;
     * getNativeInvoiceInfo uses a different invoice path and returns an InvoiceTemplate instead.
     */
    @POST("invoice/v2/api/getInvoiceUrl")
    Observable<BaseResponse<GetInvoiceMethod>> getInvoiceMethod(@Body RequestBody requestBody);



    @GET
    Observable<com.hikvision.carservice.ui.my.model.updatebean.updatedata.Body> getUpdateInfo(@Url String url,@Query("appID") String appId, @Query("platform") int platform);

    @GET("driver/v2/api/balanceInfo")
    Observable<BaseResponse<BalanceInfo>> getBalanceInfo();

    /**
     * pageNo and pageSize are primitive ints, so both are always sent; nothing here checks their
     * range or whether paging starts at 0 or 1.
     */
    @GET("driver/v2/api/balanceBargains")
    Observable<BaseResponse<AccountDetailsBean>> getAccountDetailsList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("driver/v2/api/rechargePackages")
    Observable<BaseResponse<MoneyTypeObjiect>> getMoneyTypeList();

    /**
     * Creates a recharge order and returns prepay data; checkWalleOrderState queries the state of
     * such an order by its order number.
     */
    @POST("driver/v2/api/rechargeOrder")
    Observable<BaseResponse<OrderPrePayInfoBean>> rechargeAccountMoney(@Body RequestBody requestBody);

    @POST("driver/v2/api/rechargeOrderState")
    Observable<BaseResponse<String>> checkWalleOrderState(@Query("orderNo") String orderNo);


    /**
     * Returns the same MessageDatBean as getMessageList, but from the message service and with
     * fixed paging parameters instead of a free-form query map.
     */
    @GET("message/v2/api/appMessages")
    Observable<BaseResponse<MessageDatBean>> getAppMessage(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * recordId fills a path segment and is URL-encoded, so a '/' inside it stays within one
     * segment. A null recordId makes Retrofit fail the call with IllegalArgumentException.
     */
    @GET("driver/v2/api/feedbackRecords/other/{recordId}")
    Observable<BaseResponse<FeedbackNormalBean>> getFeedbackNormalDetail(@Path("recordId") String recordId);

    /**
     * Looks up an appeal by appealId as a query parameter, whereas getFeedbackNormalDetail puts
     * its id in the path.
     */
    @GET("charge/v2/api/parkOrderAppeals/msp/forFeedBack")
    Observable<BaseResponse<ParkOrderAppealBean>> getParkFeedbackDetail(@Query("appealId") String appealId);

    /**
     * Takes no plate or page filters, yet returns the same OrderBean type as the paged parkOrders.
     */
    @GET("charge/v2/api/parkOrders/msp/boundVehicleParkingBills")
    Observable<BaseResponse<OrderBean>> boundVehicleParkingBills();

    /**
     * etcType is always sent; openId is left out of the query when null.
     */
    @GET("pay/v2/api/platesEtcStatusInfo")
    Observable<BaseResponse<PayServiceBeanData>> getAllPlateDeductionInfo(@Query("etcType") int etcType,@Query("openId") String openId);


    /**
     * Submits a new application. updateApply later sends changes with PUT to this path plus a
     * flowCode, and applyInfoResult reads the result with GET on that same path.
     */
    @POST("special/v2/api/bagCertApply")
    Observable<BaseResponse<ApplyMonthCardBean>> bagCertApply(@Body RequestBody requestBody);

    @POST("special/v2/api/bagCertNewPackages")
    Observable<BaseResponse<ParkBagNewDataBean>> bagCertNewPackages(@Body RequestBody requestBody);


    @GET("special/v2/api/bagViewNotice")
    Observable<BaseResponse<BagNotice>> bagNotice(@Query("ruleId") String ruleId);

    /**
     * Both rule lookups return ParkBagRulesDataBean: this one by certId, parkBagRules by keyword
     * with paging.
     */
    @GET("special/v2/api/certBagMultiRules")
    Observable<BaseResponse<ParkBagRulesDataBean>> certBagRules(@Query("certId") String certId);

    /**
     * keyword is omitted when null, so the query then carries only the paging parameters.
     */
    @GET("special/v2/api/parkBagMultiRules")
    Observable<BaseResponse<ParkBagRulesDataBean>> parkBagRules(@Query("keyword") String keyword,@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Posts to the same endpoint with the same body and result types as multiNewPkg, so the two
     * methods are interchangeable on the wire.
     */
    @POST("special/v2/api/bagCertMultiRulePackages")
    Observable<BaseResponse<ParkBagNewDataBean>> bagMultiCert(@Body RequestBody requestBody);

    /**
     * scope is always sent. Any of ruleId, groupId or parkId passed as null is omitted, so a
     * caller supplies only the identifiers that apply, e.g. scope plus parkId alone.
     */
    @GET("special/v2/api/bagChoosePlates")
    Observable<BaseResponse<BagPlatesDataBean>> bagPlates(@Query("scope") int scope, @Query("ruleId") String ruleId,@Query("groupId")String groupId , @Query("parkId")String parkId);



    /**
     * Same request as bagMultiCert above.
     */
    @POST("special/v2/api/bagCertMultiRulePackages")
    Observable<BaseResponse<ParkBagNewDataBean>> multiNewPkg(@Body RequestBody requestBody);

    /**
     * The single-rule counterpart of multiNewPkg; it uses bagNewPackages rather than
     * bagCertMultiRulePackages and returns the same ParkBagNewDataBean.
     */
    @POST("special/v2/api/bagNewPackages")
    Observable<BaseResponse<ParkBagNewDataBean>> newPkg(@Body RequestBody requestBody);
    /**
     * Creates a payment order from the caller's body; renewBagPreOrder posts to bagCertPayOrder
     * instead, and both return BagOrderPreBean.
     */
    @POST("special/v2/api/bagPayOrder")
    Observable<BaseResponse<BagOrderPreBean>> newBagOrder(@Body RequestBody requestBody);

    /**
     * certId fills a path segment, so it must not be null.
     */
    @GET("special/v2/api/previewBagCancel/{certId}")
    Observable<BaseResponse<PreviewBean>> previewBagCancel(@Path("certId") String certId);

    @GET("special/v2/api/getApplyTemplate")
    Observable<BaseResponse<ApplyTemplateDataBean>> applyTemplate(@Query("parkId") String parkId);

    /**
     * flowCode must be non-null because it fills the path; it is the same identifier that
     * updateApply takes.
     */
    @GET("special/v2/api/bagCertApply/{flowCode}")
    Observable<BaseResponse<BagApplyResultInfoBean>> applyInfoResult(@Path("flowCode") String flowCode);


    /**
     * Batch form of payCharges. Both return HIkOrderPayInfoBean, so a one-bill and a many-bill
     * payment result are handled alike.
     */
    @POST("charge/v2/api/payCharges/batch")
    Observable<BaseResponse<HIkOrderPayInfoBean>> payBatchCharges(@Body RequestBody requestBody);

    @POST("charge/v2/api/payCharges")
    Observable<BaseResponse<HIkOrderPayInfoBean>> payCharges(@Body RequestBody requestBody);

    /**
     * plateNo is omitted when null; pageNo, pageSize and requestType are ints and always sent.
     */
    @GET("charge/v2/api/parkOrders/msp")
    Observable<BaseResponse<OrderBean>> parkOrders(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,@Query("plateNo") String plateNo,@Query("requestType") int requestType);


    /**
     * The bill number fills the last path segment after the fixed sync segment, and the result is
     * an OrderPayState.
     */
    @GET("charge/v2/api/payCharges/sync/{billNo}")
    Observable<BaseResponse<OrderPayState>> checkOrderState(@Path("billNo") String billNo);


    /**
     * Order detail is fetched with POST, so its lookup keys travel in the caller's body rather
     * than in the URL.
     */
    @POST("charge/v2/api/parkOrders/msp/detail")
    Observable<BaseResponse<PartOrderDetailBean>> getOrderDetails(@Body RequestBody requestBody);

    /**
     * The only method taking an X-Token header; Retrofit omits the header when xToken is null.
     */
    @GET("hpc/bag/bagModel")
    Observable<BaseResponse<BagModelBean>> getBagModel(@Header("X-Token") String xToken);
    /**
     * Shares its parameters and AreasRecordBean result with payRecords; only the path differs.
     */
    @GET("charge/v2/api/parkOrders/msp/arrearsRecords")
    Observable<BaseResponse<AreasRecordBean>> getArrearsRecords(@Query("uniqueId") String uniqueId,@Query("parkId") String parkId);

    @GET("charge/v2/api/parkOrders/msp/payRecords")
    Observable<BaseResponse<AreasRecordBean>> payRecords(@Query("uniqueId") String uniqueId,@Query("parkId") String parkId);

    /**
     * Takes the same uniqueId and parkId pair as the arrears and pay record calls; either is
     * omitted when null.
     */
    @GET("charge/v2/api/parkOrders/msp/usableCoupons")
    Observable<BaseResponse<ChooseCouponDataBean>> getOrderCouponList(@Query("uniqueId") String uniqueId, @Query("parkId") String parkId);

    /**
     * Both parameters are ints and are always sent.
     */
    @GET("publicity/v2/api/news/important")
    Observable<BaseResponse<HomeArticleListBean>> newsImportant(@Query("driverDealerId") int driverDealerId,@Query("clientType") int clientType);

    /**
     * Takes no parameters and returns the same ArticleDetailBean as getDetailPath, which adds a
     * newsId.
     */
    @GET("publicity/v2/api/news/listPath")
    Observable<BaseResponse<ArticleDetailBean>> getArticalListPath();

    @GET("publicity/v2/api/news/detailPath")
    Observable<BaseResponse<ArticleDetailBean>> getDetailPath(@Query("newsId") String id);


    @GET("coupon/v2/api/couponsCount")
    Observable<BaseResponse<CountBean>> getCouponsCount();


    /**
     * 扫码入场
     * @param requestBody
     * @return
     */
    @POST("coupon/v2/api/scanQRCode")
    Observable<BaseResponse<QrCodeBean>> scanQrCode(@Body RequestBody requestBody);




    /**
     * 查询附近车场
     * @param queryMap
     * @return
     */
    @GET("dealer/v2/api/nearbyBagParks")
    Observable<BaseResponse<ParkMonthBean>> listBagParkInfos(@QueryMap Map<String, String> queryMap);


    /**
     * Posts to bagCertPayOrder, the certificate-based counterpart of newBagOrder.
     */
    @POST("special/v2/api/bagCertPayOrder")
    Observable<BaseResponse<BagOrderPreBean>> renewBagPreOrder(@Body RequestBody requestBody);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null key or value with
     * IllegalArgumentException.
     */
    @GET("publicity/v2/api/messages")
    Observable<BaseResponse<MessageDatBean>> getMessageList(@QueryMap Map<String, String> queryMap);


    /**
     * POST on the path that getAllPlates reads with GET; the generic BaseBen result carries no
     * typed payload.
     */
    @POST("driver/v2/api/plates")
    Observable<BaseResponse<BaseBen>> addPlates( @Body RequestBody requestBody);


    @GET("dealer/v2/api/nearbyParks")
    Observable<BaseResponse<NearlyParkDataBean>> getNearByPart(@QueryMap HashMap<String, String> queryMap);

    @GET("dealer/v2/api/parks")
    Observable<BaseResponse<PartDetailBean>> getPartDetail(@QueryMap HashMap<String, String> queryMap);

    /**
     * parkName is omitted when null, leaving only the paging parameters.
     */
    @GET("dealer/v2/api/parksByName")
    Observable<BaseResponse<NearlyParkDataBean>> getParksByName(@Query("parkName") String parkName, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * collectParks serves three verbs: POST here adds a favourite, GET lists them page by page,
     * and DELETE with a parkId segment removes one.
     */
    @POST("dealer/v2/api/collectParks")
    Observable<BaseResponse<String>> collectPart(@Body RequestBody requestBody);

    @GET("dealer/v2/api/collectParks")
    Observable<BaseResponse<CollectDataBean>> getMyCollect(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * parkId fills the path segment and must not be null.
     */
    @DELETE("dealer/v2/api/collectParks/{parkId}")
    Observable<BaseResponse<String>> removeCollect(@Path("parkId") String parkId);


    /**
     * 分享APP
     *
     * @return
     */
    @GET("dealer/v2/api/shareApp")
    Observable<BaseResponse<AboutInfoBean>> getShareAPPUrl();

    /**
     * 电子发票信息
     * @param requestBody
     * @return
     */
    @POST("invoice/v2/api/getNativeInvoiceInfo")
    Observable<BaseResponse<InvoiceTemplate>> getNativeInvoiceInfo(@Body RequestBody requestBody);


    /**
     * Sends the caller's body with PUT for the application named by flowCode, and returns
     * ApplyMonthCardBean as bagCertApply does.
     */
    @PUT("special/v2/api/bagCertApply/{flowCode}")
    Observable<BaseResponse<ApplyMonthCardBean>> updateApply(@Path("flowCode") String flowCode, @Body RequestBody requestBody);
    /**
     * noticeType is always sent; parkId is omitted when null.
     */
    @GET("basic/v2/api/viewNotice")
    Observable<BaseResponse<NoticeUrlBean>> getViewNotice(@Query("noticeType")int noticeType,@Query("parkId")String parkId);

    /**
     * orderType is always sent; parkId is omitted when null.
     */
    @GET("dealer/v2/api/parkPayTypesFetch")
    Observable<BaseResponse<PayTypeBean>> getParkTypesFetch(@Query("parkId")String parkId, @Query("orderType")int orderType);



    /**
     * The check list and the check result are separate endpoints but decode into the same
     * AccountCheckListData type.
     */
    @GET("driver/v2/api/accountDeleteCheckList")
    Observable<BaseResponse< AccountCheckListData>> accountDeleteCheckList();

    @GET("driver/v2/api/accountDeleteCheckResult")
    Observable<BaseResponse<AccountCheckListData>> accountDeleteCheckResult();



    /**
     * certId fills the path before the fixed currentPkgInfo segment.
     */
    @GET("special/v2/api/bagRecords/{certId}/currentPkgInfo")
    Observable<BaseResponse<CurrentPkgInfoBean>> currentPkgInfo(@Path("certId") String certId);

    @POST("pay/v2/api/getWxPayPointsMiniProgramParam")
    Observable<BaseResponse<WxPathBean>> getWXMiniReqParams(@Body RequestBody requestBody);

}
