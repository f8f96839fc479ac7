package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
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

/**
 * Home screen callbacks, each delivering one server result to the view.
 */
interface HomeView : BaseView {
    fun reportSucc()

    fun getLinkData(linkData: LinkData)
    /**
     * The list may be null, so it needs a null check before binding.
     */
    fun getBannerListSucc(includeNull: List<BannerListBean>?)
    fun getVerticalBannerSucc(includeNull: List<VerticalBannerListBean>?)
    /**
     * The outer list may itself be null; location is passed alongside so the view can tell which
     * request answered.
     */
    fun getServiceListSucc(includeNull: List<ServiceListBean>?, location: String)
    fun getQrcodeSuccess(baseBen: QrcodeContentBean)
    fun getQrCodeScanContent()
    fun getArticalListSucc(records: List<ArticleListBean>?)
    fun getArticalDetailPath(articleDetailBean: ArticleDetailBean)
    fun getArticalListPath(bean: ArticleDetailBean)
    /**
     * The list may be null; the Boolean flag is passed through from the caller and must be honoured
     * by implementations.
     */
    fun getCarListSucc(includeNull: List<HomePartOrderBean>?, b: Boolean)
    /**
     * The detail arrives together with the parkingBill it was requested for.
     */
    fun getOrderDetails(includeNull: PartOrderDetailBean, parkingBill: ResultOrder)
    fun getCouponSucc()
    fun getCouponFails()
    fun getALlPlates(carsListBean: CarsListBean)
    /**
     * Orders and plates arrive together so the view can match bills to plates in one pass.
     */
    fun getParkingBills(orderBean: OrderBean, carsListBean: CarsListBean)
    fun getArticleCategory(listTab: List<ArticleCategory>)
    fun getHomeArticleList(articleListBean: HomeArticleListBean)
    fun getRegCoupon(registerCoupon: Int)
    fun getBindCodeSuccess(bindQrCodeBean: BindQrCodeBean)

}
