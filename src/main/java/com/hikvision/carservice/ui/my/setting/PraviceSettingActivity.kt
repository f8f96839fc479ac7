/*
 * Shows a privacy-permission screen with four rows (camera, location, phone, files), each labelled
 * with whether its permission is granted. Every row's click handler opens the same screen through
 * PermissionPageManagement.goToSetting, so the user changes permissions there rather than through
 * a runtime request here. Labels are recomputed in onResume, so they refresh when the user returns
 * from that screen.
 */
package com.hikvision.carservice.ui.my.setting

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.util.PermissionPageManagement

/**
 * Uses EmptyPresenter, so all behaviour lives in the lifecycle overrides below.
 */
class PraviceSettingActivity : BaseActivity<EmptyPresenter, BaseModel>() {
    override fun getLayoutId(): Int = R.layout.activity_pravice

    override fun initEveryOne() {
        setDefaultBar()
        findViewById<TextView>(R.id.title_name_view).text = "隐私权限设置"
    }

    override fun bindViewAndModel() {

    }

    override fun addListener() {
        findViewById<ConstraintLayout>(R.id.left_but_view).click {
            finish()
        }
        findViewById<ConstraintLayout>(R.id.const_photo).click {
            PermissionPageManagement.goToSetting(mActivity)
        }
        findViewById<ConstraintLayout>(R.id.const_location).click {
            PermissionPageManagement.goToSetting(mActivity)
        }
        findViewById<ConstraintLayout>(R.id.const_phone).click {
            PermissionPageManagement.goToSetting(mActivity)
        }
        findViewById<ConstraintLayout>(R.id.const_file).click {
            PermissionPageManagement.goToSetting(mActivity)
        }
    }

    /**
     * Refreshing here, not in initEveryOne, picks up changes made on the settings screen before
     * this activity resumes.
     */
    override fun onResume() {
        super.onResume()
        var isOpen = ""
        var sTv: TextView
        // Array order matters because location and storage each share one label, and the later
        // permission's result overwrites the earlier one.
        val permissionNames = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        for (permissionName in permissionNames) {
            // The label text is "已开启" when granted and "去设置" otherwise.
            isOpen = if (ContextCompat.checkSelfPermission(
                    mActivity,
                    permissionName
                ) == PackageManager.PERMISSION_GRANTED
            ) "已开启"
            else "去设置"
            when (permissionName) {
                Manifest.permission.CAMERA -> {
                    sTv = findViewById(R.id.tv_setPhone)
                    sTv.text = isOpen
                }
                // Both location permissions write tv_setLocation, so the label ends up showing
                // ACCESS_COARSE_LOCATION's state. For example, fine granted and coarse denied
                // leaves it at "去设置".
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> {
                    sTv = findViewById(R.id.tv_setLocation)
                    sTv.text = isOpen
                }
                Manifest.permission.CALL_PHONE -> {
                    sTv = findViewById(R.id.tv_call)
                    sTv.text = isOpen
                }
                // Likewise, tv_setFile ends up showing WRITE_EXTERNAL_STORAGE's state, whatever
                // READ_EXTERNAL_STORAGE returned.
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    sTv = findViewById(R.id.tv_setFile)
                    sTv.text = isOpen
                }
                else -> {
                }
            }
        }
    }
}
