/*
 * Shows a static invite-friends screen: it only supplies its layout resource, and its setup,
 * binding and listener hooks do nothing.
 */
package com.hikvision.carservice.ui.my.active

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter

class InviteFriendsActivity : BaseActivity<EmptyPresenter, BaseModel>() {


    override fun getLayoutId(): Int {
        return R.layout.activity_invite_friends
    }

    override fun initEveryOne() {

    }

    override fun bindViewAndModel() {

    }

    override fun addListener() {

    }

}
