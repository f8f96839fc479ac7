/*
 * Wraps each backend endpoint the app calls in a one-line method that returns an RxJava Observable
 * of the typed response, using one of two service handles: NetworkManager.getApiService() or
 * HIKNetworkManager.getApiService(). Most methods that go through NetworkManager append the
 * current token from FunUtils.INSTANCE.getToken() as an argument. The HIKNetworkManager methods,
 * apart from getBagModel, pass only their caller's arguments. No method subscribes, picks threads
 * or handles errors; the Observable goes back to the caller, which does all three.
 */
package com.hikvision.carservice.base;

import com.hikvision.baselib.base.BaseBen;
import com.hikvision.baselib.bean.AppAdBean;
import com.hikvision.baselib.bean.ChallengeBean;
import com.hikvision.baselib.bean.LoginInfoBean;
import com.hikvision.baselib.bean.LoginSuccessBean;
import com.hikvision.baselib.bean.NoticeUrlBean;
import com.hikvision.baselib.bean.PayTypeBean;
import com.hikvision.baselib.bean.RegisterData;
import com.hikvision.baselib.bean.UserIsPhoneRegisteredBean;
import com.hikvision.baselib.bean.VerifyCodeIdBean;
import com.hikvision.carservice.ben.AboutInfoBean;
import com.hikvision.carservice.ben.AccountDetailsBean;
import com.hikvision.carservice.ben.ApplyMonthCardBean;
import com.hikvision.carservice.ben.ApplyTemplateDataBean;
import com.hikvision.carservice.ben.ArticleBean;
import com.hikvision.carservice.ben.ArticleCategory;
import com.hikvision.carservice.ben.ArticleDetailBean;
import com.hikvision.carservice.ben.BagApplyResultInfoBean;
import com.hikvision.carservice.ben.BagModelBean;
import com.hikvision.carservice.ben.BagNotice;
import com.hikvision.carservice.ben.BagOrderPreBean;
import com.hikvision.carservice.ben.BagPlatesDataBean;
import com.hikvision.carservice.ben.BindQrCodeBean;
import com.hikvision.carservice.ben.ChooseCouponDataBean;
import com.hikvision.carservice.ben.CityResultBean;
import com.hikvision.carservice.ben.CollectDataBean;
import com.hikvision.carservice.ben.CouponsListBean;
import com.hikvision.carservice.ben.CurrentPkgInfoBean;
import com.hikvision.carservice.ben.ExchangeCoupon;
import com.hikvision.carservice.ben.HIkOrderPayInfoBean;
import com.hikvision.carservice.ben.HomeArticleListBean;
import com.hikvision.carservice.ben.HomePartOrderBean;
import com.hikvision.carservice.ben.IntegralShopBean;
import com.hikvision.carservice.ben.IntegralShopTitleBean;
import com.hikvision.carservice.ben.LinkData;
import com.hikvision.carservice.ben.MessageDatBean;
import com.hikvision.carservice.ben.MessageListBean;
import com.hikvision.carservice.ben.MoneyTypeObjiect;
import com.hikvision.carservice.ben.MonthCardListBean;
import com.hikvision.carservice.ben.NearlyParkDataBean;
import com.hikvision.carservice.ben.OrderPayState;
import com.hikvision.carservice.ben.OrderPrePayInfoBean;
import com.hikvision.carservice.ben.ParkBagNewDataBean;
import com.hikvision.carservice.ben.ParkBagRulesDataBean;
import com.hikvision.carservice.ben.ParkGroupBean;
import com.hikvision.carservice.ben.ParkMonthBean;
import com.hikvision.carservice.ben.PartDetailBean;
import com.hikvision.carservice.ben.PartListBean;
import com.hikvision.carservice.ben.QrCodeBean;
import com.hikvision.carservice.ben.QrcodeContentBean;
import com.hikvision.carservice.ben.RewordListBean;
import com.hikvision.carservice.ben.ServiceCarListBean;
import com.hikvision.carservice.ben.ServiceListBean;
import com.hikvision.carservice.ben.ShopListBean;
import com.hikvision.carservice.ben.VerticalBannerListBean;
import com.hikvision.carservice.http.BaseResponse;
import com.hikvision.carservice.http.HIKNetworkManager;
import com.hikvision.carservice.http.NetworkManager;
import com.hikvision.carservice.room.SearchHisotortBean;
import com.hikvision.carservice.ui.my.model.AccountCheckListData;
import com.hikvision.carservice.ui.my.model.BalanceInfo;
import com.hikvision.carservice.ui.my.model.CountBean;
import com.hikvision.carservice.ui.my.model.FeedbackNormalBean;
import com.hikvision.carservice.ui.my.model.GetInvoiceMethod;
import com.hikvision.carservice.ui.my.model.InvoiceTemplate;
import com.hikvision.carservice.ui.my.model.GiftShareBean;
import com.hikvision.carservice.ui.my.model.IntegralDetailsBean;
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
import com.hikvision.carservice.util.FunUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;

/**
 * Holds no fields, so one instance can be shared by any number of callers. Every call builds a
 * fresh Observable from the service handle returned at that moment.
 */
public class BaseModel {


    /**
     * The token is read by FunUtils.INSTANCE.getToken() when this method is called, not when the
     * Observable is subscribed, because Java evaluates arguments before the service call. A token
     * refreshed between those two moments is not picked up, so the model method has to be called
     * again after a refresh.
     */
    public Observable<BaseResponse<BaseBen>> reportCity(String cityName) {
        return NetworkManager.getApiService().reportCity(cityName,FunUtils.INSTANCE.getToken());
    }

    /**
     * Here the token comes first and the timestamp second, the reverse of most methods in this
     * class. Both are Strings, so swapping them would still compile but would send each value in
     * the other's place; the order must match the service signature.
     */
    public Observable<BaseResponse<CityResultBean>> getCitys(String timestamp) {
        return NetworkManager.getApiService().getCitys( FunUtils.INSTANCE.getToken(),timestamp);
    }

    /**
     * The caller's params map is passed through as it is. Nothing is added to it; the token
     * travels as a separate argument.
     */
    public Observable<BaseResponse<ArticleBean>> getArticalList(HashMap<String, String> params) {
        return NetworkManager.getApiService().getArticalList(params,FunUtils.INSTANCE.getToken());
    }

    /**
     * Passes the fixed string "2" as the first argument. Callers cannot change it, so a different
     * value needs a new parameter or method.
     */
    public Observable<BaseResponse<List<ServiceListBean>>> getServiceList() {
        return NetworkManager.getApiService().getServiceList("2",FunUtils.INSTANCE.getToken());
    }

    /**
     * Passes the fixed string "0", then the caller's cityCode, then the token. An empty or null
     * cityCode is forwarded unchanged, since nothing here checks it.
     */
    public Observable<BaseResponse<List<ServiceListBean>>> getHomeServiceList(String cityCode) {
        return NetworkManager.getApiService().getHomeServiceList("0", cityCode,FunUtils.INSTANCE.getToken());
    }

    /**
     * The two fixed strings "1" and "10" are always sent ahead of the token, so callers cannot ask
     * for other values through this method.
     */
    public Observable<BaseResponse<List<SearchHisotortBean>>> getSearchHistory() {
        return NetworkManager.getApiService().getSearchHistory("1",
                "10",FunUtils.INSTANCE.getToken());
    }



    /**
     * The search word goes through unchecked, so trimming or rejecting blank input falls to the
     * caller.
     */
    public Observable<BaseResponse<List<PartListBean>>> searchPart(String searchWord) {
        return NetworkManager.getApiService().searchPart(searchWord,FunUtils.INSTANCE.getToken());
    }

    public Observable<BaseResponse<List<ServiceCarListBean>>> getServiceCarList() {
        return NetworkManager.getApiService().getServiceCarList(FunUtils.INSTANCE.getToken());
    }
    /**
     * As in getArticalList, the params map is forwarded untouched, with the token added as its own
     * argument.
     */
    public Observable<BaseResponse<List<RewordListBean>>> getAllRewordTitle(HashMap<String,String> params) {
        return NetworkManager.getApiService().getAllRewordTitle(params,FunUtils.INSTANCE.getToken());
    }

    public Observable<BaseResponse<List<ShopListBean>>> getShopList() {
        return NetworkManager.getApiService().getShopList(FunUtils.INSTANCE.getToken());
    }

    /**
     * id is a boxed Integer, so a null can reach the service call; this method does not guard
     * against it.
     */
    public Observable<BaseResponse<ShopListBean>> getShopDetails(Integer id) {
        return NetworkManager.getApiService().getShopDetails(id,FunUtils.INSTANCE.getToken());
    }

    public Observable<BaseResponse<List<String>>> getRewordTypeList() {
        return NetworkManager.getApiService().getRewordTypeList(FunUtils.INSTANCE.getToken());
    }

    public Observable<BaseResponse<List<CouponsListBean>>> getRabCouponsList() {
        return NetworkManager.getApiService().getRabCouponsList(FunUtils.INSTANCE.getToken());
    }

    /**
     * Longitude comes before latitude here, both as Strings. getMyCollect further down takes
     * latitude first and uses ints, so the two must not be assumed to share an order.
     */
    public Observable<BaseResponse<List<PartListBean>>> getPartNearPart(String longitude, String latitude) {
        return NetworkManager.getApiService().getPartNearPart(longitude, latitude,FunUtils.INSTANCE.getToken());
    }

    /**
     * Returns a list, so the caller must handle an empty list as well as a failed BaseResponse.
     */
    public Observable<BaseResponse<List<HomePartOrderBean>>> checkPlateOrder(String plateNo) {
        return NetworkManager.getApiService().checkPlateOrder(plateNo, FunUtils.INSTANCE.getToken() );
    }

    /**
     * Accepts any Map rather than a HashMap and forwards it as given, with the token appended.
     */
    public Observable<BaseResponse<List<MonthCardListBean>>> getMonthCardList(Map<String,String> map) {
        return NetworkManager.getApiService().getMonthCardList(map, FunUtils.INSTANCE.getToken() );
    }

    public Observable<BaseResponse<List<VerticalBannerListBean>>> getVerticalBanner() {
        return NetworkManager.getApiService().getVerticalBanner(FunUtils.INSTANCE.getToken()  );
    }

    public Observable<BaseResponse<List<IntegralDetailsBean>>> getIntegralDetailsList() {
        return NetworkManager.getApiService().getIntegralDetailsList(FunUtils.INSTANCE.getToken()  );
    }

    public Observable<BaseResponse<List<IntegralShopTitleBean>>> getIntegralShopTitle() {
        return NetworkManager.getApiService().getIntegralShopTitle(FunUtils.INSTANCE.getToken()  );
    }

    /**
     * masterCode is a primitive int, so it can never be null; it is passed before the token.
     */
    public Observable<BaseResponse<List<IntegralShopBean>>> getIntegralShopList(int masterCode) {
        return NetworkManager.getApiService().getIntegralShopList(masterCode, FunUtils.INSTANCE.getToken() );
    }

    /**
     * Only the token is sent, and the payload is a single Integer rather than a bean.
     */
    public Observable<BaseResponse<Integer>> getIntegral() {
        return NetworkManager.getApiService().getIntegral( FunUtils.INSTANCE.getToken() );
    }


    public Observable<BaseResponse<MessageListBean>> getMessageDetail(String id) {
        return NetworkManager.getApiService().getMessageDetail(id, FunUtils.INSTANCE.getToken()  );
    }

    /**
     * All three values travel as Strings in the order id, number, time, then the token. Any
     * numeric value must be turned into a String by the caller.
     */
    public Observable<BaseResponse<String>> getRabCoupons(String id,String number,String time) {
        return NetworkManager.getApiService().getRabCoupons(id,number,time, FunUtils.INSTANCE.getToken()  );
    }

    public Observable<BaseResponse<BaseBen>> reportNewRegCity(String currentCityName) {
        return NetworkManager.getApiService().reportNewRegCity(currentCityName,FunUtils.INSTANCE.getToken());
    }


    /**
     * The model name differs from the service method it calls, getUSacCode, so a search for either
     * name should lead here.
     */
    public Observable<BaseResponse<GiftShareBean>> giftShareCode() {
        return NetworkManager.getApiService().getUSacCode(FunUtils.INSTANCE.getToken());
    }

    /**
     * Calls the service's setRecords with the token first and the search key second. Both are
     * Strings, so this order must be kept.
     */
    public Observable<BaseResponse<BaseBen>> setSearchKeywords(String searchKey) {
        return NetworkManager.getApiService().setRecords(FunUtils.INSTANCE.getToken(),searchKey);
    }

    /**
     * The token sits between qrCode and the extra parameter map, a third argument layout in this
     * class.
     */
    public Observable<BaseResponse<QrcodeContentBean>> setQrContent(String qrCode, HashMap<String, String> p) {
        return NetworkManager.getApiService().setQrContent(qrCode,FunUtils.INSTANCE.getToken(),p);
    }

    /**
     * Same layout as setQrContent: the identifier, then the token, then the map.
     */
    public Observable<BaseResponse<BindQrCodeBean>> bindQrCode(String id, HashMap<String, String> p) {
        return NetworkManager.getApiService().bindQrCode(id,FunUtils.INSTANCE.getToken(),p);
    }

    public Observable<BaseResponse<List<ArticleCategory>>> cityArticleCategory() {
        return NetworkManager.getApiService().cityArticleCategory(FunUtils.INSTANCE.getToken());
    }

    /**
     * Calls the service's exchangeParkCoupon with the token first and the coupon code second.
     */
    public Observable<BaseResponse<ExchangeCoupon>> exchangeCoupon(String couponCode) {
        return NetworkManager.getApiService().exchangeParkCoupon(FunUtils.INSTANCE.getToken(),couponCode);
    }

    /**
     * One of the NetworkManager calls that send no token, along with getAdd, getEncryption and
     * loginApp. It calls a service method whose name differs from this one.
     */
    public Observable<BaseResponse<LinkData>> getLInkData(String linkType, String linkData) {
        return NetworkManager.getApiService().getXiaoJuLink(linkType,linkData);
    }

    /**
     * Forwards linkData to the service's parkGroup call with the token appended.
     */
    public Observable<BaseResponse<ParkGroupBean>> groupPark(String linkData) {
        return NetworkManager.getApiService().parkGroup(linkData,FunUtils.INSTANCE.getToken());
    }

    /**
     * The only HIKNetworkManager call in this class that passes the token explicitly. None of that
     * service's other calls here take a token argument.
     */
    public Observable<BaseResponse<BagModelBean>> getBagModel() {
        return HIKNetworkManager.getApiService().getBagModel(FunUtils.INSTANCE.getToken());
    }

    /**
     * No token is sent. dimension, pageNum and position go through in that order, the last two as
     * ints.
     */
    public Observable<BaseResponse<AppAdBean>> getAdd(String dimension, int pageNum, int position) {
        return NetworkManager.getApiService().getAd(dimension,pageNum,position);
    }


    /**
     * Takes no arguments and sends no token; the payload is a String.
     */
    public Observable<BaseResponse<String>> getEncryption() {
        return NetworkManager.getApiService().getEncryption();
    }
    /**
     * Takes a RequestBody built by the caller, who is therefore responsible for its content and
     * media type. No token is added here.
     */
    public Observable<BaseResponse<ChallengeBean>> getChallengeCode(RequestBody requestBody) {
        return HIKNetworkManager.getApiService().getChallengeCode(requestBody);
    }

    /**
     * Returns the same LoginSuccessBean type as loginApp, so both results can feed one success
     * handler. The request body is built by the caller.
     */
    public Observable<BaseResponse<LoginSuccessBean>> refreshToken(RequestBody requestBody) {
        return HIKNetworkManager.getApiService().refreshToken(requestBody);
    }

    public Observable<BaseResponse<UserIsPhoneRegisteredBean>> isRegistered(RequestBody requestBody) {
        return HIKNetworkManager.getApiService().isPhoneRegistered(requestBody);
    }

    /**
     * Calls the service method register with the caller's body.
     */
    public Observable<BaseResponse<RegisterData>> registerByPhone(RequestBody requestBody) {
        return HIKNetworkManager.getApiService().register(requestBody);
    }

    /**
     * Goes through NetworkManager, unlike the nearby login and account calls, which use
     * HIKNetworkManager. The service method invoked is spelt loginAPp.
     */
    public Observable<BaseResponse<LoginSuccessBean>> loginApp(RequestBody requestBody) {
        return NetworkManager.getApiService().loginAPp(requestBody);
    }

    /**
     * Takes no body and no token argument.
     */
    public Observable<BaseResponse<LoginInfoBean>> loginInfo() {
        return HIKNetworkManager.getApiService().loginInfo();
    }

    /**
     * Calls the service's checkAccount and sends the caller's body as given.
     */
    public Observable<BaseResponse<VerifyCodeIdBean>> getVerifyCodeId(RequestBody requestBody) {
        return HIKNetworkManager.getApiService().checkAccount(requestBody);
    }

    /**
     * The response type is UserInfoBean rather than a dedicated count type, so callers receive
     * whatever that bean carries.
     */
    public Observable<BaseResponse<UserInfoBean>> getPlateCount() {
        return HIKNetworkManager.getApiService().getPlateCount();
    }

    /**
     * Calls getAllPlates and returns one CarsListBean rather than a List.
     */
    public Observable<BaseResponse<CarsListBean>> getPlates() {
        return HIKNetworkManager.getApiService().getAllPlates();
    }

    public Observable<BaseResponse<OrderBean>> boundVehicleParkingBills() {
        return HIKNetworkManager.getApiService().boundVehicleParkingBills();
    }

    /**
     * The plate number goes through as a String, with no normalising of case or spacing.
     */
    public Observable<BaseResponse<PlateReviewableBean>> getPlateReviewable(String plateNo) {
        return HIKNetworkManager.getApiService().plateReviewable(plateNo);
    }

    /**
     * Calls the service's getCarCertifyInfo. plateReviewTemplate below returns the same bean type
     * without needing a plate.
     */
    public Observable<BaseResponse<CarCertifyTemplateBean>> getCarCertifyTemplate(String plateNo) {
        return HIKNetworkManager.getApiService().getCarCertifyInfo(plateNo);
    }

    public Observable<BaseResponse<CarCertifyTemplateBean>> plateReviewTemplate() {
        return HIKNetworkManager.getApiService().plateReviewTemplate();
    }

    /**
     * Adds plates from a body built by the caller; the result type is BaseBen.
     */
    public Observable<BaseResponse<BaseBen>> addPlates(RequestBody requestBody) {
        return HIKNetworkManager.getApiService().addPlates(requestBody);
    }

    public Observable<BaseResponse<MaxPlateCount>> getMaxPlateCount() {
        return HIKNetworkManager.getApiService().getMaxPlateCount();
    }

    public Observable<BaseResponse<CountBean>> getCouponsCount() {
        return HIKNetworkManager.getApiService().getCouponsCount();
    }

    public Observable<BaseResponse<BalanceInfo>> getBalanceInfo() {
        return HIKNetworkManager.getApiService().getBalanceInfo();
    }

    public Observable<BaseResponse<MoneyTypeObjiect>> getMoneyTypeList() {
        return HIKNetworkManager.getApiService().getMoneyTypeList();
    }

    /**
     * pageNum and type are ints, passed in that order.
     */
    public Observable<BaseResponse<AccountDetailsBean>> getAccountDetailsList(int pageNum, int type) {
        return HIKNetworkManager.getApiService().getAccountDetailsList(pageNum, type);
    }

    public Observable<BaseResponse<PartOrderDetailBean>> getOrderDetails(@Body RequestBody requestBody) {
        return HIKNetworkManager.getApiService().getOrderDetails(requestBody);
    }

    /**
     * plateNo comes before id. Both are Strings, so swapping them would still compile.
     */
    public Observable<BaseResponse<ChooseCouponDataBean>> getOrderCouponList(String plateNo, String id) {
        return HIKNetworkManager.getApiService().getOrderCouponList(plateNo,id);
    }

    /**
     * Calls getArrearsRecords with garageId first and plateNo second; getPayRecords below uses the
     * same order.
     */
    public Observable<BaseResponse<AreasRecordBean>> getArrearsRecordsList(String garageId, String plateNo) {
        return HIKNetworkManager.getApiService().getArrearsRecords(garageId, plateNo);
    }

    public Observable<BaseResponse<AreasRecordBean>> getPayRecords(String garageId, String plateNo) {
        return HIKNetworkManager.getApiService().payRecords(garageId, plateNo);
    }

    /**
     * Calls the service's payCharges with one body built by the caller. getPreBatchChargePayInfo
     * below returns the same type from payBatchCharges.
     */
    public Observable<BaseResponse<HIkOrderPayInfoBean>> getPrePayInfo(@Body RequestBody requestBody) {
        return HIKNetworkManager.getApiService().payCharges(requestBody);
    }

    public Observable<BaseResponse<HIkOrderPayInfoBean>> getPreBatchChargePayInfo(@Body RequestBody requestBody) {
        return HIKNetworkManager.getApiService().payBatchCharges(requestBody);
    }

    /**
     * Checks the state of one order by id. checkWalleOrderState further down takes an id the same
     * way but returns a String.
     */
    public Observable<BaseResponse<OrderPayState>> checkOrderState(String id) {
        return HIKNetworkManager.getApiService().checkOrderState(id);
    }

    /**
     * Sends four values in the order pageNo, pageSize, startDate, module. startDate is a String,
     * so the caller sets its format.
     */
    public Observable<BaseResponse<OrderBean>> getParkOrders(int pageNo, int pageSize, String startDate, int module) {
        return HIKNetworkManager.getApiService().parkOrders(pageNo, pageSize, startDate, module);
    }

    /**
     * Takes a free-form map, while getAppMessage below takes two ints. Both return MessageDatBean.
     */
    public Observable<BaseResponse<MessageDatBean>> getMessageList(Map<String,String> map) {
        return HIKNetworkManager.getApiService().getMessageList(map);
    }

    /**
     * pageSize comes before pageNum here; newsImportant follows the same size-then-number order.
     */
    public Observable<BaseResponse<MessageDatBean>> getAppMessage(int pageSize, int pageNum) {
        return HIKNetworkManager.getApiService().getAppMessage(pageSize, pageNum);
    }

    public Observable<BaseResponse<NearlyParkDataBean>> getNearByPart(HashMap<String, String> map) {
        return HIKNetworkManager.getApiService().getNearByPart(map);
    }

    /**
     * longitude is a String while latitude and name are ints. They go through in the order shown.
     */
    public Observable<BaseResponse<NearlyParkDataBean>> getParksByName(String longitude, int latitude, int name) {
        return HIKNetworkManager.getApiService().getParksByName(longitude, latitude, name);
    }

    public Observable<BaseResponse<PartDetailBean>> getPartDetail(HashMap<String, String> map) {
        return HIKNetworkManager.getApiService().getPartDetail(map);
    }

    /**
     * Returns a String payload. removeCollect below takes an id instead of a body.
     */
    public Observable<BaseResponse<String>> collectPart(@Body RequestBody requestBody) {
        return HIKNetworkManager.getApiService().collectPart(requestBody);
    }

    /**
     * The check list and the check result below both come back as AccountCheckListData.
     */
    public Observable<BaseResponse<AccountCheckListData>> getAccountDeleteCheckList() {
        return HIKNetworkManager.getApiService().accountDeleteCheckList();
    }

    public Observable<BaseResponse<AccountCheckListData>> getAccountDeleteCheckResult() {
        return HIKNetworkManager.getApiService().accountDeleteCheckResult();
    }

    public Observable<BaseResponse<String>> removeCollect(String id) {
        return HIKNetworkManager.getApiService().removeCollect(id);
    }

    /**
     * Takes latitude first, then longitude, both as ints.
     */
    public Observable<BaseResponse<CollectDataBean>> getMyCollect(int latitude, int longitude) {
        return HIKNetworkManager.getApiService().getMyCollect(latitude, longitude);
    }

    public Observable<BaseResponse<ParkMonthBean>> listBagParkInfos(HashMap<String, String> map) {
        return HIKNetworkManager.getApiService().listBagParkInfos(map);
    }

    /**
     * garageId comes first, then pageNo and pageSize.
     */
    public Observable<BaseResponse<ParkBagRulesDataBean>> parkBagRules(String garageId, int pageNo, int pageSize) {
        return HIKNetworkManager.getApiService().parkBagRules(garageId, pageNo, pageSize);
    }

    public Observable<BaseResponse<ParkBagNewDataBean>> getMultiNewPkg(@Body RequestBody requestBody) {
        return HIKNetworkManager.getApiService().multiNewPkg(requestBody);
    }

    public Observable<BaseResponse<GetInvoiceMethod>> getInvoiceMethod(@Body RequestBody requestBody) {
        return HIKNetworkManager.getApiService().getInvoiceMethod(requestBody);
    }

    public Observable<BaseResponse<InvoiceTemplate>> getNativeInvoiceInfo(@Body RequestBody requestBody) {
        return HIKNetworkManager.getApiService().getNativeInvoiceInfo(requestBody);
    }

    public Observable<BaseResponse<ParkBagNewDataBean>> getNewPkg(@Body RequestBody requestBody) {
        return HIKNetworkManager.getApiService().newPkg(requestBody);
    }

    /**
     * pageNo comes first, then garageId, carId and plateNo, all as Strings except the first.
     */
    public Observable<BaseResponse<BagPlatesDataBean>> getBagPlates(int pageNo, String garageId, String carId, String plateNo) {
        return HIKNetworkManager.getApiService().bagPlates(pageNo, garageId, carId, plateNo);
    }

    public Observable<BaseResponse<BagOrderPreBean>> newBagOrderPrebean(@Body RequestBody requestBody) {
        return HIKNetworkManager.getApiService().newBagOrder(requestBody);
    }

    public Observable<BaseResponse<ApplyTemplateDataBean>> applyTemplate(String garageId) {
        return HIKNetworkManager.getApiService().applyTemplate(garageId);
    }

    /**
     * Calls the service's bagCertApply. updateApplyInfo returns the same ApplyMonthCardBean type.
     */
    public Observable<BaseResponse<ApplyMonthCardBean>> submitApplyTemplate(RequestBody requestBody) {
        return HIKNetworkManager.getApiService().bagCertApply(requestBody);
    }

    public Observable<BaseResponse<CurrentPkgInfoBean>> getCurrentPkgInfo(String id) {
        return HIKNetworkManager.getApiService().currentPkgInfo(id);
    }

    public Observable<BaseResponse<BagApplyResultInfoBean>> getApplyResult(String carId) {
        return HIKNetworkManager.getApiService().applyInfoResult(carId);
    }

    /**
     * carId is sent as a separate argument, ahead of the body.
     */
    public Observable<BaseResponse<ApplyMonthCardBean>> updateApplyInfo(String carId, RequestBody requestBody) {
        return HIKNetworkManager.getApiService().updateApply(carId,requestBody);
    }

    public Observable<BaseResponse<PreviewBean>> previewBagCancel(String carId) {
        return HIKNetworkManager.getApiService().previewBagCancel(carId);
    }

    public Observable<BaseResponse<ParkBagRulesDataBean>> certBagRules(String garageId) {
        return HIKNetworkManager.getApiService().certBagRules(garageId);
    }

    /**
     * Calls bagCertNewPackages. getBagMuliCert, getMultiNewPkg and getNewPkg also return
     * ParkBagNewDataBean.
     */
    public Observable<BaseResponse<ParkBagNewDataBean>> getBagRenewal(RequestBody requestBody) {
        return HIKNetworkManager.getApiService().bagCertNewPackages(requestBody);
    }

    public Observable<BaseResponse<ParkBagNewDataBean>> getBagMuliCert(RequestBody requestBody) {
        return HIKNetworkManager.getApiService().bagMultiCert(requestBody);
    }

    public Observable<BaseResponse<BagOrderPreBean>> renewBagPreOrderBean(RequestBody requestBody) {
        return HIKNetworkManager.getApiService().renewBagPreOrder(requestBody);
    }

    public Observable<BaseResponse<ParkOrderAppealBean>> getParkFeedBackDetail(String id) {
        return HIKNetworkManager.getApiService().getParkFeedbackDetail(id);
    }

    public Observable<BaseResponse<FeedbackNormalBean>> getFeedbackNormalDetail(String id) {
        return HIKNetworkManager.getApiService().getFeedbackNormalDetail(id);
    }

    public Observable<BaseResponse<BagNotice>> getBagNotice(String garageId) {
        return HIKNetworkManager.getApiService().bagNotice(garageId);
    }

    /**
     * Returns an OrderPrePayInfoBean, a different type from the HIkOrderPayInfoBean that
     * getPrePayInfo returns.
     */
    public Observable<BaseResponse<OrderPrePayInfoBean>> rechargeAccountMoney(RequestBody requestBody) {
        return HIKNetworkManager.getApiService().rechargeAccountMoney(requestBody);
    }

    public Observable<BaseResponse<String>> checkWalleOrderState(String id) {
        return HIKNetworkManager.getApiService().checkWalleOrderState(id);
    }

    /**
     * getAboutInfo, aboutTel and getShareAppUrl all return AboutInfoBean, each from its own
     * service method.
     */
    public Observable<BaseResponse<AboutInfoBean>> getAboutInfo() {
        return HIKNetworkManager.getApiService().getAboutInfo();
    }

    public Observable<BaseResponse<AboutInfoBean>> aboutTel() {
        return HIKNetworkManager.getApiService().aboutTel();
    }

    public Observable<BaseResponse<AboutInfoBean>> getShareAppUrl() {
        return HIKNetworkManager.getApiService().getShareAPPUrl();
    }

    public Observable<BaseResponse<WxPathBean>> getWxMiniReqParams(RequestBody requestBody) {
        return HIKNetworkManager.getApiService().getWXMiniReqParams(requestBody);
    }

    /**
     * pageNo is an int but pageSize is a String, so callers must convert the size themselves.
     */
    public Observable<BaseResponse<PayServiceBeanData>> getAllPlateDeductionInfo(int pageNo, String pageSize) {
        return HIKNetworkManager.getApiService().getAllPlateDeductionInfo(pageNo, pageSize);
    }

    public Observable<BaseResponse<HomeArticleListBean>> newsImportant(int pageSize, int pageNum) {
        return HIKNetworkManager.getApiService().newsImportant(pageSize, pageNum);
    }

    /**
     * state is forwarded as it is to the service's getDetailPath.
     */
    public Observable<BaseResponse<ArticleDetailBean>> newsDetailPath(String state) {
        return HIKNetworkManager.getApiService().getDetailPath(state);
    }

    public Observable<BaseResponse<ArticleDetailBean>> newsArticalListPath() {
        return HIKNetworkManager.getApiService().getArticalListPath();
    }

    public Observable<BaseResponse<QrCodeBean>> scanQrCodeCoupon(RequestBody body) {
        return HIKNetworkManager.getApiService().scanQrCode(body);
    }

    /**
     * pageSize is an int while pageNum is a String, the reverse of getAllPlateDeductionInfo.
     */
    public Observable<BaseResponse<NoticeUrlBean>> getViewNotice(int pageSize, String pageNum) {
        return HIKNetworkManager.getApiService().getViewNotice(pageSize, pageNum);
    }

    /**
     * Unlike every other method here, the result is not wrapped in BaseResponse, so callers read
     * the update body directly and must not apply BaseResponse checks. The URL comes from
     * HttpConstants.UPDATE_URL, and a fixed application identifier string and the int 1 are the
     * other arguments.
     */
    public Observable<com.hikvision.carservice.ui.my.model.updatebean.updatedata.Body> getAppUpdate() {
        return HIKNetworkManager.getApiService().getUpdateInfo(com.hikvision.carservice.constants.HttpConstants.UPDATE_URL, "com.hikvision.lc.mcmk",1 );
    }

    /**
     * Calls getParkTypesFetch with parkId and orderType. orderType is a primitive int, so it
     * cannot be null.
     */
    public Observable<BaseResponse<PayTypeBean>> getPayType(String parkId, int orderType) {
        return HIKNetworkManager.getApiService().getParkTypesFetch(parkId, orderType);
    }
}
