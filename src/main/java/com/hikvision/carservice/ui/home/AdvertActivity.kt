/*
 * Shows a splash advert for a short countdown, then moves on to MainActivity. The user can skip
 * through the timer label, or tap the image to report a click and possibly open its link in
 * AdviceWebActivity. type is set to "img" and not reassigned here, so initEveryOne takes the image
 * branch. The countdown's Subscription lives in the companion object, so it is shared by every
 * instance. A new countdown cancels the old one, and onDestroy, the web link and onComplete all
 * cancel it so only one exit runs.
 */
package com.hikvision.carservice.ui.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.common.AdviceWebActivity
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.my.api.MyAdviceClickNumApi
import com.hikvision.carservice.util.GlideUtil
import com.hjq.http.EasyHttp
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.TimeUnit

class AdvertActivity:BaseActivity<EmptyPresenter,BaseModel>(){
    companion object{
        var subscription:Subscription?=null
        /**
         * Seconds left, recomputed on each tick from the tick index.
         */
        private var countLeft= 0L
    }
    /**
     * Number of ticks taken, which is also the countdown length in seconds.
     */
    private var count:Long=3
    private var type="img"
    override fun getLayoutId(): Int {
        return R.layout.activity_advert
    }

    override fun bindViewAndModel() {

    }

    override fun addListener() {
        click(findViewById<TextView>(R.id.ad_downTimer)) { shouldLogin() }
        findViewById<ImageView>(R.id.ad_img).setOnClickListener{
            // The web page opens only when disType is 2, the default, and a clickUrl is present;
            // the click is reported in every case.
            val disType = intent.getIntExtra("disType", 2)
            val clickUrl = intent.getStringExtra("clickUrl")
            clickUrl?.let {
                if (disType==2) {
                    starActivity(AdviceWebActivity::class.java, "title", "广告", "url", clickUrl, "showShare", false)
                    finish()
                    // Cancelling stops onComplete from also calling shouldLogin.
                    subscription?.cancel()
                }
            }

            clickHomeDialog(intent.getStringExtra("adviceId"))
        }
    }

    private fun clickHomeDialog(adviceId: String) {
        GenerateSigUtil.setCfHttpHeaner()
        EasyHttp.post(this as LifecycleOwner)
            .json(JSONObject().put("rulePositionId",adviceId).toString())
            .api(MyAdviceClickNumApi())
            .request(object : BusinessCallback<HttpData<Boolean>>(this){
                override fun onBusinessSucceed(data: HttpData<Boolean>) {
                    super.onBusinessSucceed(data)
                }})
    }


    override fun initEveryOne() {
        setDefaultBar()
        findViewById<View>(R.id.ad_img).show(type == "img")
        findViewById<View>(R.id.ad_video).show(type == "video")
        if (type == "img"){
            showADImg(intent.getStringExtra("adviceUrl"))
        }else {
            showAdVideo("https://vd3.bdstatic.com/mda-me62sqabid5vssmp/sc/cae_h264_clips/1620432861312739565/mda-me62sqabid5vssmp.mp4?auth_key=1620468044-0-0-d6bfad538538603d85fcba6068fcbe5a&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=")
        }
        countDownTimer()
    }

    private fun shouldLogin() {
        starActivity(MainActivity::class.java)
        overridePendingTransition(R.anim.anim_fade_in,R.anim.anim_fade_out)
        finish()
    }
    private fun showAdVideo(url: String) {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(url, HashMap<String, String>())
        //取一帧作为缩略图
        val bitmap = mediaMetadataRetriever.getFrameAtTime(5000)
        findViewById<ImageView>(R.id.ad_img).setImageBitmap(bitmap)
        findViewById<VideoView>(R.id.ad_video).setVideoURI(Uri.parse(url))
        //启动播放
        findViewById<VideoView>(R.id.ad_video).start()
        //seekTo()设置从第5秒开始播放
        findViewById<VideoView>(R.id.ad_video).seekTo(5000)
        findViewById<VideoView>(R.id.ad_video).setOnPreparedListener { mp ->
            if (mp != null) {
                mp.setOnInfoListener(MediaPlayer.OnInfoListener { mp, what, extra -> //视频开始渲染
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        //设置VideoView的背景为透明
                        findViewById<VideoView>(R.id.ad_video).setBackgroundColor(Color.TRANSPARENT)
                        //把我们设置的缩略图隐藏掉
                        findViewById<View>(R.id.ad_img).show(false)
                    }
                    // Returning true marks each info event as handled.
                    true
                })
            }
        }
    }

    private fun showADImg(adviceUrl: String) {
        GlideUtil.LoadImageFill(this, adviceUrl, findViewById(R.id.ad_img))
    }

    @SuppressLint("CheckResult")
    private fun countDownTimer() {
        // interval emits 0, 1, 2 at 0 s, 1 s and 2 s, and take(3) then completes. The label reads
        // "2跳过", then "1跳过", then "跳过", and onComplete follows straight after the last tick.
        Flowable.interval(0,1,TimeUnit.SECONDS, AndroidSchedulers.mainThread()).take(count).subscribe(object : Subscriber<Long>{
            override fun onSubscribe(s: Subscription?) {
                subscription?.cancel()
                subscription=s
                // This requests Long.MAX_VALUE, which Reactive Streams treats as unbounded demand,
                // so every tick is delivered.
                s?.request(9223372036854775807)
            }
            override fun onNext(t: Long?) {
                // With count 3, t=0 gives 2 and t=2 gives 0.
                countLeft=(count - 1) - t!!
                // The label is only touched while the activity is at least STARTED; ticks still
                // count down while it is not.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
                if (countLeft!=0L)  findViewById<TextView>(R.id.ad_downTimer)?.text = "${countLeft}跳过"
                else findViewById<TextView>(R.id.ad_downTimer)?.text = "跳过"
            }

            override fun onComplete() { subscription?.cancel();shouldLogin() }
            override fun onError(t: Throwable?) { t?.printStackTrace() }

        })
    }
    /**
     * Cancelling here keeps a countdown from completing after destruction and launching
     * MainActivity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null!= subscription && null!=subscription) {
            subscription?.cancel()
        }
    }
}
