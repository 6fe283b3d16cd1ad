/*
 * Collects an appointment post and publishes it through IssuePublishPresenter. The form has a
 * theme picked from a fixed grid, plus a city, a time and wanted partners that come back from
 * other screens as events, and optional photos. issueContent gathers the form fields, mediaList
 * holds the chosen photos and attachments collects uploaded image URLs. submitIssue validates the
 * form, asks male users to confirm a coin cost, then either publishes at once or runs the copy,
 * compress and upload chain, which publishes after every photo has uploaded. Presenter results end
 * in onDataLoaded or onError, and onDestroy tears down the Rx subscriptions and pending upload
 * tasks.
 */
package com.seldato.chatlive.issue

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.storage.StoragePaths
import com.seldato.chatlive.common.track.TrackUgcPublishButtonClick
import com.seldato.chatlive.common.track.TrackUgcPublishpageShow
import com.seldato.chatlive.common.track.TrackUgcPublishsuccessShow
import com.seldato.chatlive.issue.entity.IssueReqBodyEntity
import com.seldato.chatlive.issue.event.IssueAlbumSureEvent
import com.seldato.chatlive.issue.event.IssueCityEvent
import com.seldato.chatlive.issue.event.IssueTimeEvent
import com.seldato.chatlive.issue.event.IssueWantEvent
import com.seldato.chatlive.issue.param.IssueParams
import com.seldato.chatlive.issue.presenter.IssuePublishPresenter
import com.seldato.chatlive.issue.utils.ImageCompressor
import com.seldato.chatlive.issue.view.IssueView
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore
import com.seldato.chatlive.userinfo.BigPhotoActivity
import com.seldato.chatlive.userinfo.widget.dialog.ChooseIssueDialog
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog
import com.wellara.core.framework.IKFramework2
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.base.utils.android.ClickUtils
import com.quavatro.ingkee.base.utils.collection.CollectionUtils
import com.quavatro.ingkee.base.utils.crypto.hash.HashUtils
import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem
import com.quavatro.ingkee.location.IKLocation
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.result.HttpResult
import com.quavatro.ingkee.network.upload.UploadClient
import com.quavatro.ingkee.network.upload.UploadManager
import com.quavatro.ingkee.network.upload.UploadProgressListener
import com.quavatro.ingkee.network.upload.UploadTask
import com.quavatro.ingkee.network.upload.param.ReqUploadParam
import com.quavatro.ingkee.tracker.Trackers
import kotlinx.android.synthetic.main.activity_issue_appointments_layout.*
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.io.File
import java.util.ArrayList
import java.util.Collections

/**
 * As an IssueView, onDataLoaded finishes the screen after a publish succeeds, and onError hides
 * the spinner and shows the message.
 */
class IssueAppointmentActivity : ChatBaseActivity(), IssueView {
    /**
     * Photos from the album screen, set by the IssueAlbumSureEvent handler. The same list object
     * is given to showAlbum, so removing a thumbnail there changes what submitIssue uploads. Null
     * or empty means the post is published without attachments.
     */
    private var mediaList: MutableList<IssueMediaItem>? = null;
    private var presenter: IssuePublishPresenter? = null
    /**
     * Last chosen time, handed to the time screen each time it opens. The first click creates it
     * with two empty strings.
     */
    private var timeEvent: IssueTimeEvent? = null
    /**
     * Last chosen wants, handed to the want screen each time it opens. The first click creates it
     * with an empty list.
     */
    private var wantEvent: IssueWantEvent? = null
    /**
     * Request body filled in step by step: theme from the grid, location, deadline and hope from
     * the event handlers, and attachments after the uploads finish. submitIssue requires the first
     * four to be non-null.
     */
    private val issueContent = IssueReqBodyEntity.IssueContent()
    /**
     * Read from the launching intent under this class's simple name. Supplies the coin count for
     * the cost dialog and is passed on to the upload screen.
     */
    private var params: IssueParams? = null
    //图片上传时，储存图片用的
    private var attachments: MutableList<IssueReqBodyEntity.IssueAttachments>? =
        Collections.synchronizedList(ArrayList())
    /**
     * Holds the copy pipeline and the upload pipeline so onDestroy can unsubscribe both together.
     */
    private val subscriptions = CompositeSubscription()


    override fun getLayoutId(): Int {
        return R.layout.activity_issue_appointments_layout;
    }

    /**
     * Without an intent this returns early, leaving params null and the theme grid and the city,
     * date and want clicks unset.
     */
    override fun applyImmerse() {
        intent ?: return

        params = intent.getSerializableExtra(IssueAppointmentActivity::class.java.simpleName) as IssueParams?

        initThemeList()
        initCityClick()
        initDateClick()
        initWantClick()

    }

    /**
     * The add area opens ChooseIssueDialog. Its album option navigates to the upload screen with
     * params and then closes the dialog.
     */
    override fun initViews() {
        tv_cancel.setOnClickListener {
            finish()
        }
        tv_issue.setOnClickListener {
            submitIssue()
        }
        issue_add_llyt.setOnClickListener {
            val c = ChooseIssueDialog(this)
            c.setOnAlbumListener {
                ActivityNavigator.openIssueUpload(this, params)
                c.dismiss()
            }

            c.show()
        }
        // Every publish call goes through presenter?., so the presenter must exist before the user
        // can submit.
        presenter = IssuePublishPresenter(this)

        // Page-show tracking tagged publishtype "date", the same tag used by the click and success
        // events.
        TrackUgcPublishpageShow().apply {
            this.publishtype = "date"

        }.also(Trackers.getInstance()::sendTrackData)


    }

    /**
     * Single-choice grid of eight fixed themes in four columns. Row 0 is preselected when bound,
     * so theme starts non-null. Tapping the selected row clears theme. Tapping another row
     * deselects every laid-out row and selects that one.
     */
    private fun initThemeList() {
        val themes = listOf("运动", "美食", "电影", "游戏", "逛街", "旅行", "唱歌", "连麦")
        val layoutManager = SafeGridLayoutManager(this, 4)
        layoutManager.isSmoothScrollbarEnabled = true
        issue_appointments_list.layoutManager = layoutManager
        issue_appointments_list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val v = LayoutInflater.from(this@IssueAppointmentActivity)
                        .inflate(R.layout.issue_theme_item_layout, parent, false);
                return object : RecyclerView.ViewHolder(v) {

                }
            }

            override fun getItemCount(): Int {
                return themes.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val titleView = holder.itemView.findViewById<TextView>(R.id.issue_theme_item_title_tv);
                titleView.text = themes[position]
                // Binding row 0 marks it selected and writes its label into theme, so the default
                // choice needs no click.
                if (position == 0) {
                    holder.itemView.isSelected = true
                    // -0x1 is opaque white as an ARGB int and marks the selected label. Unselected
                    // labels use #121212.
                    titleView.setTextColor(-0x1)
                    issueContent.theme = titleView.text.toString().trim()
                }


                holder.itemView.setOnClickListener { v ->
                    if (v.isSelected) {
                        v.isSelected = false
                        titleView.setTextColor(Color.parseColor("#121212"))
                        issueContent.theme = null
                    } else {
                        val size = themes.size
                        // findViewByPosition returns null for rows that are not laid out; those
                        // rows are skipped.
                        for (i in 0..size - 1) {
                            val item = layoutManager.findViewByPosition(i);
                            if (item != null) {

                                item.isSelected = false;
                                (item.findViewById<TextView>(R.id.issue_theme_item_title_tv)).setTextColor(Color.parseColor("#121212"))
                            }
                        }
                        v.isSelected = true;
                        titleView.setTextColor(-0x1)
                        issueContent.theme = titleView.text.toString().trim()
                    }
                }
            }

        }
    }

    /**
     * Hides the add area and shows a three-column thumbnail grid over items. A close tap removes
     * that photo from the shared list. When the list becomes empty, the add area returns.
     */
    private fun showAlbum(items: MutableList<IssueMediaItem>?) {

        issue_add_llyt.visibility = View.GONE
        issue_recycle_view.visibility = View.VISIBLE
        // Decode size is half a cell width. For example, a 1080 px wide screen gives 1080 / 3 / 2
        // = 180 px square thumbnails.
        val imgWidth = DensityUtils.screenWidth(AppContext.getContext()) / 3 / 2
        val layoutManager = SafeGridLayoutManager(this, 3)
        issue_recycle_view.layoutManager = layoutManager
        issue_recycle_view.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return items!!.size

            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val v = LayoutInflater.from(this@IssueAppointmentActivity)
                        .inflate(R.layout.layout_issue_album_item, parent, false)
                return object : RecyclerView.ViewHolder(v) {

                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

                val photoView = holder.itemView.findViewById<View>(R.id.photo_view) as SimpleDraweeView
                val closeView = holder.itemView.findViewById<View>(R.id.close_view) as ImageView
                // A tap opens BigPhotoActivity with this item's path and isLocalPic set to true.
                holder.itemView.setOnClickListener { _ ->
                    val intent = Intent(this@IssueAppointmentActivity, BigPhotoActivity::class.java)
                    intent.putExtra("url", items?.get(position)?.picUrl)
                    intent.putExtra("isLocalPic", true)
                    startActivity(intent)
                }

                if (items != null) {
                    FrescoImageLoader.loadThumbnail(photoView, "file://" + items[position].picUrl
                            , imgWidth, imgWidth, ImageRequest.CacheChoice.SMALL)
                    closeView.setOnClickListener {
                        // Removing mutates mediaList itself, then the whole grid is redrawn.
                        items.removeAt(position)
                        notifyDataSetChanged()
                        if (items.isEmpty()) {
                            issue_add_llyt.visibility = View.VISIBLE
                            issue_recycle_view.visibility = View.GONE
                        }
                    }

                }

            }

        }

    }

    private fun initCityClick() {
        // The fast-click guard stops double opens. The chosen city comes back through the
        // IssueCityEvent handler.
        issue_city_llyt.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v))
                return@setOnClickListener
            ActivityNavigator.openActivity(this, IssueSelectCityActivity::class.java)
        }
    }

    private fun initDateClick() {
        // The previous timeEvent is passed in, so the time screen gets the last choice. The result
        // comes back through the IssueTimeEvent handler.
        issue_date_llyt.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            if (timeEvent == null) {
                timeEvent = IssueTimeEvent("", "")
            }
            ActivityNavigator.openIssueAppointmentTime(this, timeEvent)
        }

    }

    private fun initWantClick() {
        // The previous wantEvent is passed in. The result comes back through the IssueWantEvent
        // handler.
        issue_want_llyt.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            if (wantEvent == null) {
                wantEvent = IssueWantEvent(ArrayList())
            }
            ActivityNavigator.openIssueAppointmentWant(this, wantEvent)
        }

    }


    /**
     * Checks theme, location, hope and deadline in that order, and the first null one shows a
     * toast and stops. Male users must confirm the coin cost from params; other users proceed at
     * once. Both paths show the spinner, then publish directly with type 2 or upload photos first.
     */
    private fun submitIssue() {
        if (issueContent.theme == null) {
            ToastUtil.show("请选择约会类型")
            return
        }
        if (issueContent.location == null) {
            ToastUtil.show("请选择约会地点")
            return
        }
        if (issueContent.hope == null) {
            ToastUtil.show("请选择约会期望的Ta")
            return
        }
        if (issueContent.deadline == null) {
            ToastUtil.show("请选择约会时间")
            return
        }


        val loginManager = LoginManager.getInstance()
        // Only this branch waits for a dialog. The click tracking below is sent even if the user
        // then cancels.
        if (loginManager.isMale) {
            DialogHelper.createCommonDialog(
                    this, "请确认", "发布约会将消耗${params?.coin}金币", false,
                    "取消", "确定", Color.parseColor("#727E99"), Color.parseColor("#355CFE"),
                    object : InkeCommonDialog.ButtonClickListener {
                        override fun onCancel(dialog: InkeCommonDialog?) {
                            dialog?.dismiss()
                        }

                        override fun onConfirm(dialog: InkeCommonDialog?) {
                            dialog?.dismiss()
                            showLoadingSpinner()
                            // Without photos, the location string is "latitude,longitude" from the
                            // last known location. For example, 30.5 and 114.3 give "30.5,114.3".
                            if (CollectionUtils.isEmpty(mediaList)) {
                                val info = IssueReqBodyEntity.IssueGeoInfo()
                                info.location = IKLocation.getInstance().lastKnownLocation.latitude + "," +
                                        IKLocation.getInstance().lastKnownLocation.longitude
                                presenter?.reqIssuePublish(2, issueContent, info)
                            } else {
                                uploadImages(mediaList);
                            }
                        }

                    })
        } else {
            // Same flow as the dialog's confirm branch, without asking first.
            showLoadingSpinner()
            if (CollectionUtils.isEmpty(mediaList)) {
                val info = IssueReqBodyEntity.IssueGeoInfo()
                info.location = IKLocation.getInstance().lastKnownLocation.latitude + "," +
                        IKLocation.getInstance().lastKnownLocation.longitude
                presenter?.reqIssuePublish(2, issueContent, info)
            } else {
                uploadImages(mediaList);
            }
        }

        TrackUgcPublishButtonClick().apply {
            this.publishtype = "date"
        }.also { Trackers.getInstance().sendTrackData(it) }
    }

    /**
     * Clears old attachments so that a retry counts successes from zero. Copying runs on the io
     * scheduler, and filtering and starting uploads run on the main thread.
     */
    private fun uploadImages(list: List<IssueMediaItem>?) {
        attachments?.clear()
        val j = Observable.just(list)
                .subscribeOn(Schedulers.io())
                .map(CopyImagesFunc)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    filterAndUpload(it)
                }
                .subscribe(DefaultSubscriber("ImageUploadManager-->uploadList"))
        subscriptions.add(j)
    }

    /**
     * Drops items whose picUrl is empty, so the completion count in uploadEachImage only counts
     * photos that are actually uploaded.
     */
    private fun filterAndUpload(list: List<IssueMediaItem>?) {
        if (list == null || CollectionUtils.isEmpty(list)) {
            return
        }

        val validPhotos = ArrayList<IssueMediaItem>()
        for (p in list) {
            if (!TextUtils.isEmpty(p.picUrl)) {
                validPhotos.add(p)
            }
        }
        uploadEachImage(validPhotos)
    }


    /**
     * Runs on the io thread. It makes a per-user folder under the new-image dir. For each item
     * with a path, it writes a compressed copy named dir + uid + hash(picUrl) + "_feed", but only
     * if that file is missing, so reselecting the same original reuses the copy. It then reads
     * only the bounds (inJustDecodeBounds reads dimensions without pixels) into picW and picH and
     * points picUrl at the copy. Items are changed in place and the same list is returned.
     */
    private object CopyImagesFunc : Func1<List<IssueMediaItem>?, List<IssueMediaItem>?> {

        override fun call(photoModels: List<IssueMediaItem>?): List<IssueMediaItem>? {
            return copyImagesToCache(photoModels)
        }

        private fun copyImagesToCache(photoModels: List<IssueMediaItem>?): List<IssueMediaItem>? {
            val tag = LoginManager.getInstance().uid.toString()
            val file = File(StoragePaths.getNewImageDir() + tag)
            if (!file.exists()) {
                file.mkdirs()
            }
            if (photoModels != null) {
                for (item in photoModels) {
                    if (TextUtils.isEmpty(item.picUrl))
                        continue

                    val url = StoragePaths.getNewImageDir() +
                            tag +
                            HashUtils.hash(item.picUrl) +
                            "_feed"
                    val op = BitmapFactory.Options()
                    op.inJustDecodeBounds = true
                    if (!File(url).exists()) {
                        ImageCompressor.compressImage(
                                item.picUrl, url)
                    }
                    BitmapFactory.decodeFile(url, op)
                    item.picW = op.outWidth
                    item.picH = op.outHeight
                    item.picUrl = url
                }
            }

            return photoModels
        }

    }

    /**
     * Emits each photo and starts its upload with its own listener. Each success parses the URL
     * and adds an attachment. When the attachment count equals the photo count, it sets
     * issueContent.attachments and publishes. If any upload fails, the spinner hides and a toast
     * shows. For example, with 3 photos, 2 successes and 1 failure, the count stays 2 against 3,
     * so nothing is published.
     */
    private fun uploadEachImage(adapter: List<IssueMediaItem>?) {
        var listener: UploadProgressListener? = null
        val j = Observable.from(adapter)
                .flatMap { photoModel ->
                    listener = object : UploadProgressListener {


                        override fun onProgress(task: UploadTask?) {

                        }

                        override fun onSuccess(httpResult: HttpResult?) {
                            val picUrl = parseUploadUrl(httpResult)
                            val f = IssueReqBodyEntity.IssueAttachments()
                            val s = IssueReqBodyEntity.DataBean()
                            s.url = picUrl
                            f.data = s
                            attachments?.add(f)

                            //全部上传成功，进行发布接口调用
                            if (attachments?.size == adapter?.size) {
                                issueContent.attachments = ArrayList<IssueReqBodyEntity.IssueAttachments>()
                                issueContent.attachments = attachments
                                var info = IssueReqBodyEntity.IssueGeoInfo()
                                info.location = IKLocation.getInstance().lastKnownLocation.latitude + "," +
                                        IKLocation.getInstance().lastKnownLocation.longitude
                                presenter?.reqIssuePublish(2, issueContent, info)
                            }
                            listener = null
                        }

                        override fun onFailure(task: UploadTask?, code: String?, e: Exception?) {
                            // Failure UI work is posted with runOnUiThread before touching views.
                            runOnUiThread {
                                hideLoadingSpinner()
                                ToastUtil.show("图片上传失败")
                            }


                        }
                    }
                    uploadPhoto(photoModel.picUrl, listener as UploadProgressListener)
                }
                .subscribe(DefaultSubscriber("IssueAppointmentActivity------->uploadImage"))
        subscriptions.add(j)
    }

    //解析图片上传url
    private fun parseUploadUrl(httpResult: HttpResult?): String {
        // Returns the "url" field of the response JSON. It returns "" for a null result, empty
        // content, JSON that will not parse, or a missing key. For example, content
        // {"url":"a.jpg"} returns "a.jpg".
        if (httpResult == null || TextUtils.isEmpty(httpResult.getContent())) {
            return ""
        }
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(httpResult.getContent())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var picUrl = ""
        if (jsonObject != null && jsonObject.has("url")) {
            picUrl = jsonObject.optString("url")
        }
        return picUrl
    }


    /**
     * The upload starts only when the returned Observable is subscribed, which happens through the
     * flatMap in uploadEachImage.
     */
    private fun uploadPhoto(path: String, listener: UploadProgressListener): Observable<HttpResult> {
        return Observable.just(path).flatMap(UploadImageFunc(listener))
    }

    /**
     * Gets the endpoint from ServiceInfoStore under the key "CHATRIGHT_UPLOAD_IMAGE" and builds a
     * POST upload of the local file, using its path as the task tag. UploadClient.upload then
     * reports to the listener passed in.
     */
    private class UploadImageFunc(private val listener: UploadProgressListener) : Func1<String, Observable<HttpResult>> {

        override fun call(taskTag: String): Observable<HttpResult> {
            return uploadFile(taskTag)
        }

        private fun uploadFile(TaskTag: String): Observable<HttpResult> {
            val url = IKFramework2.getInstance().getService(ServiceInfoStore::class.java).getValue("CHATRIGHT_UPLOAD_IMAGE")
            val param = ReqUploadParam(url, File(TaskTag))
            param.method = "POST"
            param.taskTag = TaskTag
            return UploadClient.upload(listener, param)
        }
    }

    /**
     * Final step of a successful publish: toast, success tracking, spinner hidden, screen closed.
     */
    override fun onDataLoaded(baseModel: BaseModel) {

        ToastUtil.show("发布成功")

        TrackUgcPublishsuccessShow().apply {

            this.publishtype = "date"
        }.also(Trackers.getInstance()::sendTrackData)

        hideLoadingSpinner()
        finish()
    }

    /**
     * Every error hides the spinner and shows errmsg. For errno 606, a dialog also offers to open
     * the contact settings screen.
     */
    override fun onError(errno: Int, errmsg: String?) {
        hideLoadingSpinner()
        ToastUtil.show(errmsg)
        if (errno == 606) {
            DialogHelper.createCommonDialog(
                    this, "提示", "填写您的手机号才可以发布约会哦!", true,
                    "取消", "去填写", Color.parseColor("#727E99"), Color.parseColor("#355CFE"),
                    object : InkeCommonDialog.ButtonClickListener {
                        override fun onCancel(dialog: InkeCommonDialog) {
                            dialog.dismiss()
                        }

                        override fun onConfirm(dialog: InkeCommonDialog) {
                            ActivityNavigator.openContactSetting(this@IssueAppointmentActivity)
                            dialog.dismiss()
                        }

                    })
        }
    }


    /**
     * A null event or city leaves location null, so submitIssue will ask for a place again.
     */
    fun onEventMainThread(event: IssueCityEvent?) {
        issueContent.location = event?.issueCityEntity?.name
        issue_city_tv.text = issueContent.location
    }

    /**
     * Stores the selection as the shared mediaList and rebuilds the thumbnail grid from it.
     */
    fun onEventMainThread(event: IssueAlbumSureEvent?) {
        mediaList = event?.selectAlbum as MutableList<IssueMediaItem>?
        showAlbum(mediaList)
    }

    /**
     * The stored deadline joins date and time with "-", while the label joins them with a space.
     * For example, date D and time T give "D-T" and "D T".
     */
    fun onEventMainThread(issueTimeEvent: IssueTimeEvent) {
        this.timeEvent = issueTimeEvent
        issueContent?.deadline = "${issueTimeEvent.date}-" + issueTimeEvent.time
        issue_date_tv.text = "${issueTimeEvent.date} ${issueTimeEvent.time}"

    }

    /**
     * Joins the wants with commas and then cuts the trailing one. For example, ["a", "b"] builds
     * "a,b," and shows "a,b". An empty or null list shows an empty label.
     */
    fun onEventMainThread(event: IssueWantEvent?) {
        issueContent.hope = event?.wants;
        wantEvent = event
        val sb = StringBuilder()

        event?.wants?.forEach { name ->
            sb.append(name)
            sb.append(",")

        }

        // 去掉末尾的逗号
        issue_want_tv.text = if (sb.isEmpty()) "" else sb.substring(0, sb.length - 1)
    }

    /**
     * Unsubscribing stops pending Rx steps. cancelUploads then cancels every task UploadManager
     * holds, not only the ones this screen started.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscriptions.unsubscribe()
        cancelUploads();
    }

    private fun cancelUploads() {
        // Returns early when the manager has no tasks. Null entries are skipped by task?.cancel().
        if (CollectionUtils.isEmpty(UploadManager.getInstance().allTask)) {
            return
        }
        for (task in UploadManager.getInstance().allTask) {
            task?.cancel();
        }
    }
}
