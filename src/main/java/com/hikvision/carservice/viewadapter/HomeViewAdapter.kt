/*
 * Gives HomeView a no-op implementation on BaseViewAdapter. It covers bills, articles, QR codes,
 * banners, services, coupons and plates, and a home screen subclasses it to override only the
 * callbacks it consumes. Each method body is empty, so a result with no override is accepted and
 * discarded. Several callbacks take nullable lists, and overrides must check for null before
 * iterating.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ben.ArticleCategory
import com.hikvision.carservice.ben.ArticleDetailBean
import com.hikvision.carservice.ben.ArticleListBean
import com.hikvision.carservice.ben.BannerListBean
import com.hikvision.carservice.ben.BindQrCodeBean
import com.hikvision.carservice.ben.HomeArticleListBean
import com.hikvision.carservice.ben.HomePartOrderBean
import com.hikvision.carservice.ben.LinkData
import com.hikvision.carservice.ben.QrcodeContentBean
import com.hikvision.carservice.ben.ServiceListBean
import com.hikvision.carservice.ben.VerticalBannerListBean
import com.hikvision.carservice.ui.my.model.usermodel.CarsListBean
import com.hikvision.carservice.ui.my.model.usermodel.OrderBean
import com.hikvision.carservice.ui.my.model.usermodel.PartOrderDetailBean
import com.hikvision.carservice.ui.my.model.usermodel.ResultOrder
import com.hikvision.carservice.view.HomeView

/**
 * The class and all its overrides are open, so any subset can be replaced.
 */
open class HomeViewAdapter : BaseViewAdapter(), HomeView {
    /**
     * The bills and the car list arrive in one call, so an override sees both together.
     */
    override fun getParkingBills(data: OrderBean, carsListBean: CarsListBean) {

    }

    override fun getLinkData(linkData: LinkData) {

    }

    override fun getHomeArticleList(homeArticleListBean: HomeArticleListBean) {

    }

    override fun getBindCodeSuccess(bindQrCodeBean: BindQrCodeBean) {

    }

    override fun getQrcodeSuccess(baseBen: QrcodeContentBean) {

    }

    override fun getQrCodeScanContent() {

    }

    override fun getArticalDetailPath(articleDetailBean: ArticleDetailBean) {

    }

    override fun getArticalListPath(articleDetailBean: ArticleDetailBean) {

    }

    /**
     * The records may be null as well as empty.
     */
    override fun getArticalListSucc(records: List<ArticleListBean>?) {
    }

    override fun getArticleCategory(articleCategory: List<ArticleCategory>) {
    }

    override fun showLoading(content: String?) {
    }

    override fun dismissLoading() {
    }

    override fun reportSucc() {
    }

    override fun getRegCoupon(data: Int) {
    }

    /**
     * The service list comes with a location string, so one override can serve several placements.
     */
    override fun getServiceListSucc(includeNull: List<ServiceListBean>?, location: String) {
    }

    /**
     * needArtical is passed through unchanged, and an override decides what it means for loading
     * articles.
     */
    override fun getCarListSucc(includeNull: List<HomePartOrderBean>?, needArtical : Boolean) {
    }

    override fun getBannerListSucc(includeNull: List<BannerListBean>?) {
    }

    override fun getVerticalBannerSucc(includeNull: List<VerticalBannerListBean>?) {
    }

    /**
     * The detail and the matching bill arrive together in a single call.
     */
    override fun getOrderDetails(includeNull: PartOrderDetailBean, parkingBill: ResultOrder) {
    }

    /**
     * Success and failure for coupons are separate calls with no payload, so an override gets no
     * reason for a failure.
     */
    override fun getCouponSucc() {
    }

    override fun getCouponFails() {
    }

    override fun httpError(displayMessage: String?) {
    }

    /**
     * Has the same signature as getALlPlates in CarViewAdapter.
     */
    override fun getALlPlates(carsListBean: CarsListBean) {
    }
}
