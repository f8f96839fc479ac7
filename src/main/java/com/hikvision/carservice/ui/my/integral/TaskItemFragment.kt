/*
 * Shows the point tasks of one task activity. The adapter is created with the fragment and shows
 * each TaskBean as its name, its description, a "+N积分" reward, and either 已完成 or its progress as
 * counts/frequency. pullData starts a load. getTaskList asks TaskItemListApi for the activity id
 * from the taskId argument and, on business success, replaces the adapter's rows. An EventTaskItem
 * from EventBus reloads the list on the main thread.
 */
package com.hikvision.carservice.ui.my.integral

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseFragment
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.TaskBean
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.api.TaskItemListApi
import com.hjq.http.EasyHttp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 积分任务列表（日常任务 / 限时任务），参数 "taskId" 为任务活动 id
 */
class TaskItemFragment : BaseFragment<EmptyPresenter, BaseModel>() {

    private val taskAdapter = object : BaseQuickAdapter<TaskBean, BaseViewHolder>(R.layout.item_task) {
        override fun convert(holder: BaseViewHolder, item: TaskBean) {
            holder.setText(R.id.tv_task_name, item.name)
            holder.setText(R.id.tv_task_desc, item.desc)
            holder.setText(R.id.tv_task_point, "+${item.point}积分")
            // For example, counts 2, frequency 5 and finish false show "2/5"; finish true shows
            // 已完成 whatever the counts are.
            holder.setText(R.id.tv_task_state, if (item.finish) "已完成" else "${item.counts}/${item.frequency}")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_task_item

    override fun bindViewAndModel() {
    }

    override fun initEveryOne() {
        super.initEveryOne()
        // The safe call skips the list setup when the fragment's view does not exist yet.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = taskAdapter
        }
    }

    override fun pullData() {
        getTaskList()
    }

    private fun getTaskList() {
        EasyHttp.get(this)
            .api(TaskItemListApi().setActivityId(arguments?.getInt("taskId") ?: 0))
            .request(object : BusinessCallback<HttpData<List<TaskBean>>>(mActivity) {
                override fun onBusinessSucceed(data: HttpData<List<TaskBean>>) {
                    super.onBusinessSucceed(data)
                    // setList replaces all current rows instead of appending to them.
                    taskAdapter.setList(data.data)
                }
            })
    }

    /**
     * 签到、绑车、完善资料、充值等完成任务后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventTaskItem) {
        // Requests the whole list again rather than updating one task.
        getTaskList()
    }
}
