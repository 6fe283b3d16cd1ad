/*
 * Runs a compose screen where the user writes up to 70 characters, picks photos or a single video,
 * and publishes either a post or a paid photo. applyImmerse reads IssueParams and any pre-selected
 * album from the launching Intent, creates the presenter and wires the publish button for the
 * chosen type. A publish tap goes through a resolve method that picks the video path (uploadMedia)
 * or the image path (uploadImageList). Both paths fill the shared attachments list and call
 * submitIssue once the uploads are done. The presenter then reports back through onDataLoaded or
 * onError, and onDestroy releases the Rx subscriptions and cancels upload tasks.
 */
package com.seldato.chatlive.issue

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables
import com.seldato.chatlive.base.utils.VideoUtils
import com.seldato.chatlive.chat.chatroom.domain.upload.ChatUploader
import com.seldato.chatlive.chat.chatroom.entity.PayloadBase
import com.seldato.chatlive.chat.chatroom.entity.ContentPayload
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.storage.StoragePaths
import com.seldato.chatlive.common.track.TrackUgcPublishButtonClick
import com.seldato.chatlive.common.track.TrackUgcPublishpageShow
import com.seldato.chatlive.common.track.TrackUgcPublishsuccessShow
import com.seldato.chatlive.issue.entity.IssueReqBodyEntity
import com.seldato.chatlive.issue.event.IssueAlbumSureEvent
import com.seldato.chatlive.issue.event.IssueDynamicSuccessEvent
import com.seldato.chatlive.issue.param.IssueParams
import com.seldato.chatlive.issue.presenter.IssuePublishPresenter
import com.seldato.chatlive.issue.utils.ImageCompressor
import com.seldato.chatlive.issue.view.IssueView
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.userinfo.BigPhotoActivity
import com.seldato.chatlive.userinfo.widget.dialog.ChooseIssueDialog
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore
import com.wellara.core.framework.IKFramework2
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader
import com.quavatro.ingkee.base.ui.display.SpanUtils
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.base.utils.collection.CollectionUtils
import com.quavatro.ingkee.base.utils.codec.digest.HashUtils
import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.result.HttpResult
import com.quavatro.ingkee.network.upload.UploadClient
import com.quavatro.ingkee.network.upload.UploadManager
import com.quavatro.ingkee.network.upload.UploadProgressListener
import com.quavatro.ingkee.network.upload.UploadTask
import com.quavatro.ingkee.network.upload.param.ReqUploadParam
import com.quavatro.ingkee.tracker.Trackers

import de.greenrobot.event.EventBus

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class IssueActivity : ChatBaseActivity(), IssueView {
  /**
   * Used both as the EditText LengthFilter limit and as the denominator of the counter, so the
   * typed length can never exceed it.
   */
  private val maxTextLength = 70
  private var presenter: IssuePublishPresenter? = null
  /**
   * Upload callbacks fill this list; onFailure posts its UI work with runOnUiThread, so callbacks
   * are treated as possibly off the UI thread, and the synchronized wrapper guards the concurrent
   * adds. Each upload run clears it first, and submitIssue reads it once it is complete.
   */
  private val attachments =
    Collections.synchronizedList(ArrayList<IssueReqBodyEntity.IssueAttachments>())
  /**
   * Holds the Rx chains started by the upload methods so onDestroy can unsubscribe them together.
   */
  private val subscriptions: CompositeSubscription
  private var params: IssueParams? = null
  /**
   * Same list instance the grid adapter edits, because onEventMainThread passes this reference to
   * initRecycleView; removing a tile in the grid therefore removes it from what a publish tap
   * uploads.
   */
  private var mediaItems: MutableList<IssueMediaItem>? = null

  init {
    subscriptions = CompositeSubscription()
  }

  /**
   * Only wires the add button, cancel and publish styling; the publish click handler itself is
   * installed later by setupTypeViews, because it depends on params.
   */
  override fun initViews() {
    setupCounter()
    findViewById<LinearLayout>(R.id.issue_add_llyt).setOnClickListener {
      // Only the album option is handled; choosing it opens the upload screen with the current
      // params and closes the dialog.
      val dialog = ChooseIssueDialog(this)
      dialog.setOnAlbumListener(View.OnClickListener {
        ActivityNavigator.openIssueUpload(this, params)
        dialog.dismiss()
      })
      dialog.show()
    }

    findViewById<ImageView>(R.id.tv_cancel).setOnClickListener { finish() }
    findViewById<TextView>(R.id.tv_issue).apply {
      // Pill-shaped background with a 24dp corner radius, converted to pixels for the current
      // density.
      background = ShapeDrawables.createRoundRect(
        DensityUtils.dip2px(this@IssueActivity, 24f),
        Color.parseColor("#FF506D")
      )
    }

  }

  /**
   * Only type 3 selects the paid-photo flow; type 1, any other value and a null params all get the
   * post flow. Each branch sets the title, tracks a page show and installs a publish click
   * handler.
   */
  private fun setupTypeViews() {
    when (params?.type) {
      1 -> {
        // 动态
        findViewById<TextView>(R.id.tv_issue).setOnClickListener {
          val type = resolveDynamicType()
          // An empty string means no upload was started, for example a missing-content toast, so
          // the button click is tracked only when publishing actually began.
          if (!TextUtils.isEmpty(type)) {
            val t = TrackUgcPublishButtonClick()
            t.publishtype = type
            Trackers.getInstance().sendTrackData(t)
          }
        }
        findViewById<TextView>(R.id.tv_title).text = "发布动态"
        val t = TrackUgcPublishpageShow()
        t.publishtype = "content"
        Trackers.getInstance().sendTrackData(t)
      }
      3 -> {
        // 付费看
        findViewById<TextView>(R.id.tv_issue).setOnClickListener {
          val type = resolvePayPhotoType()
          if (!TextUtils.isEmpty(type)) {
            val t = TrackUgcPublishButtonClick()
            t.publishtype = type
            Trackers.getInstance().sendTrackData(t)
          }
        }
        findViewById<TextView>(R.id.tv_title).text = "发布私照"
        val t = TrackUgcPublishpageShow()
        t.publishtype = "payphoto"
        Trackers.getInstance().sendTrackData(t)
      }
      else -> {
        // 动态
        findViewById<TextView>(R.id.tv_issue).setOnClickListener {
          val type = resolveDynamicType()
          if (!TextUtils.isEmpty(type)) {
            val t = TrackUgcPublishButtonClick()
            t.publishtype = type
            Trackers.getInstance().sendTrackData(t)
          }
        }
        findViewById<TextView>(R.id.tv_title).text = "发布动态"
        val t = TrackUgcPublishpageShow()
        t.publishtype = "content"
        Trackers.getInstance().sendTrackData(t)
      }
    }
  }

  /**
   * Success callback from the presenter after reqIssuePublish. Only type 1 broadcasts
   * IssueDynamicSuccessEvent on the EventBus; type 3 only sends its tracking event. Every path
   * then hides the spinner and closes the screen.
   */
  override fun onDataLoaded(baseModel: BaseModel) {
    val t = TrackUgcPublishsuccessShow()
    when (params?.type) {
      1 -> {
        ToastUtil.show("发布成功")
        t.publishtype = "content"
        Trackers.getInstance().sendTrackData(t)
        EventBus.getDefault().post(IssueDynamicSuccessEvent())
      }
      3 -> {
        t.publishtype = "payphoto"
        Trackers.getInstance().sendTrackData(t)
      }
    }
    ToastUtil.show("发布成功")
    hideLoadingSpinner()
    finish()
  }

  /**
   * The screen stays open so the user can tap publish again; the next upload run clears
   * attachments before refilling them.
   */
  override fun onError(code: Int, err: String?) {
    ToastUtil.show(err)
    hideLoadingSpinner()
  }

  /**
   * Sets up the character counter below the editor.
   */
  private fun setupCounter() {
    findViewById<TextView>(R.id.txt_leftcount).text = "0 / $maxTextLength"
    // LengthFilter truncates pasted or typed text, so afterTextChanged never sees more than
    // maxTextLength characters.
    findViewById<EditText>(R.id.issue_edit).filters = arrayOf<InputFilter>(
      InputFilter.LengthFilter(
        maxTextLength
      )
    )
    findViewById<EditText>(R.id.issue_edit).addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
      ) {
      }

      override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
      ) {
      }

      // Rebuilds the counter on every edit: exactly 70 characters draws both segments in #727E99,
      // and any other length draws them in #FF393E. For example, 12 characters shows "12/70" in
      // the second colour.
      override fun afterTextChanged(s: Editable?) {
        if (s != null) {
          val blueSpan =
            ForegroundColorSpan(Color.parseColor("#727E99"))
          val redSpan =
            ForegroundColorSpan(Color.parseColor("#FF393E"))
          if (s.length == maxTextLength) {
            SpanUtils.setSpannableText(
              findViewById<TextView>(R.id.txt_leftcount),
              SpanUtils.SpanSegment.create("" + s.length.toString(), blueSpan),
              SpanUtils.SpanSegment.create("/$maxTextLength", blueSpan)
            )
          } else {
            SpanUtils.setSpannableText(
              findViewById<TextView>(R.id.txt_leftcount),
              SpanUtils.SpanSegment.create("" + s.length.toString(), redSpan),
              SpanUtils.SpanSegment.create("/$maxTextLength", redSpan)
            )
          }
        }
      }
    })
  }

  /**
   * Swaps the add button for a three-column grid of the selected media. Thumbnails are decoded at
   * half a column width; on a 1080px-wide screen that is 1080 / 3 = 360, so tiles load at 180x180.
   */
  private fun initRecycleView(albumList: MutableList<IssueMediaItem>?) {
    findViewById<LinearLayout>(R.id.issue_add_llyt).visibility = View.GONE
    findViewById<RecyclerView>(R.id.issue_recycle_view).visibility = View.VISIBLE

    val winWidth = DensityUtils.getScreenWidth(AppContext.getContext()) / 3
    val viewHeight = winWidth / 2
    val layoutManager = SafeGridLayoutManager(this, 3)
    findViewById<RecyclerView>(R.id.issue_recycle_view).layoutManager = layoutManager
    findViewById<RecyclerView>(R.id.issue_recycle_view).adapter =
      object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
          return albumList?.size!!
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
          val view = LayoutInflater.from(this@IssueActivity)
            .inflate(R.layout.layout_issue_album_item, viewGroup, false)
          return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
          val vholder = holder.itemView.findViewById<SimpleDraweeView>(R.id.photo_view)
          val closeview = holder.itemView.findViewById<ImageView>(R.id.close_view)
          val ivIcon = holder.itemView.findViewById<ImageView>(R.id.issue_album_item_video_iv)
          val txtTime = holder.itemView.findViewById<TextView>(R.id.issue_album_item_time_tv)
          holder.itemView.setOnClickListener {
            // A voiceDuration of zero marks a photo, which opens BigPhotoActivity with the
            // local-file flag; any other value is treated as a video and opens the local preview,
            // or does nothing if the video has no path.
            when (albumList?.get(position)?.voiceDuration == 0L) {
              true -> {
                val intent = Intent(this@IssueActivity, BigPhotoActivity::class.java)
                intent.putExtra("url", albumList?.get(position)?.picUrl)
                intent.putExtra("isLocalPic", true)
                startActivity(intent)
              }
              else -> {
                val path = albumList?.get(position)?.localVideo?.path
                if (TextUtils.isEmpty(path)) {
                  return@setOnClickListener
                }
                ActivityNavigator.openLocalVideoPreview(
                  this@IssueActivity,
                  albumList?.get(position)?.localVideo?.path
                )
              }
            }
          }
          albumList?.also {
            val item = albumList[position]
            FrescoImageLoader.loadThumbnail(
              vholder,
              "file://${item.picUrl}",
              viewHeight,
              viewHeight,
              ImageRequest.CacheChoice.SMALL
            )
            // Only items with a duration get the play icon and the mm:ss label.
            if (item.voiceDuration != 0L) {
              ivIcon.visibility = View.VISIBLE
              txtTime.visibility = View.VISIBLE
              txtTime.text = formatDuration(item.voiceDuration)
            }
            // Removing from albumList also removes the item from mediaItems, since both are the
            // same list. notifyDataSetChanged rebinds every tile so later positions shift down,
            // and an emptied list brings back the add button.
            closeview.setOnClickListener {
              albumList.removeAt(position)
              notifyDataSetChanged()
              if (albumList.isEmpty()) {
                findViewById<LinearLayout>(R.id.issue_add_llyt).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.issue_recycle_view).visibility = View.GONE
              }
            }
          }
        }

        // Formats milliseconds as minutes and seconds in GMT, so the device time zone cannot shift
        // the value; 75000 ms gives "01:15". The minutes wrap at one hour: 3,700,000 ms (1h 1m
        // 40s) gives "01:40".
        fun formatDuration(ms: Long): String {
          val formatter = SimpleDateFormat("mm:ss", Locale.US)
          formatter.timeZone = TimeZone.getTimeZone("GMT+00:00")
          return formatter.format(java.lang.Long.valueOf(ms))
        }
      }


  }

  /**
   * Setup hook for this screen. params must be read before setupTypeViews because the branch
   * depends on params.type, and the presenter must exist before any publish tap reaches
   * submitIssue. Both extras are keyed by their class's simple name.
   */
  override fun applyImmerse() {
    intent ?: return
    params = intent
      ?.getSerializableExtra(IssueActivity::class.java.simpleName) as IssueParams?
    val event = getIntent().getSerializableExtra(IssueAlbumSureEvent::class.java.simpleName)
    // An album handed over in the Intent is replayed through the same handler used for the event,
    // so the grid appears at launch.
    if (event != null && event is IssueAlbumSureEvent) {
      onEventMainThread(event)
    }
    presenter = IssuePublishPresenter(this)
    setupTypeViews()
  }

  fun onEventMainThread(event: IssueAlbumSureEvent?) {
    // Keeps the event's list by reference, without copying it, so the grid, the resolve methods
    // and CopyPicsFunc all work on the same items.
    mediaItems = event?.selectAlbum as MutableList<IssueMediaItem>?
    initRecycleView(mediaItems)
  }

  /**
   * Cancels every task known to UploadManager, not only tasks this screen started.
   */
  override fun onDestroy() {
    super.onDestroy()
    subscriptions.unsubscribe()
    cancelUploads()
  }

  private fun cancelUploads() {
    if (CollectionUtils.isEmpty(UploadManager.getInstance().allTask)) {
      return
    }
    for (task in UploadManager.getInstance().allTask) {
      if (task != null) {
        task.cancel()
      }
    }
  }

  /**
   * Returns "1" when a video upload started, "0" when an image upload started and "" when nothing
   * was sent; the value becomes the tracked publishtype. Source code 1 means no text and 2 means
   * text. A paid photo always needs media: with text but no media only a toast is shown. A single
   * item with a nonzero duration takes the video path; any other mix, such as one video plus one
   * photo, goes through the image path.
   */
  private fun resolvePayPhotoType(): String {
    var type: String = ""
    val content = findViewById<EditText>(R.id.issue_edit).text
    if (TextUtils.isEmpty(content.toString())) {
      //第一无文字内容
      //1、是否有添加截图
      if (CollectionUtils.isEmpty(mediaItems)) {
        ToastUtil.show("没有添加内容不能发布哦！")
        return type
      }
      // The spinner stays up until onDataLoaded, onError or an upload failure hides it.
      showLoadingSpinner()
      when (mediaItems?.size == 1 && mediaItems?.get(0)?.voiceDuration != 0L) {
        true -> {
          uploadMedia(3, 1, mediaItems)
          type = "1"
        }
        else -> {
          //不是视频一种情况直接发文字和多张图
          uploadImageList(3, 1, mediaItems)
          type = "0"
        }
      }
    } else {
      //有图片有文字
      when (CollectionUtils.isEmpty(mediaItems)) {
        true -> {
          ToastUtil.show("需要添加一张照片作为私照")
        }
        else -> {
          showLoadingSpinner()
          when (mediaItems?.size == 1 && mediaItems?.get(0)?.voiceDuration != 0L) {
            true -> {
              uploadMedia(3, 2, mediaItems)
              type = "1"
            }
            else -> {
              //不是视频一种情况直接发文字和多张图
              uploadImageList(3, 2, mediaItems)
              type = "0"
            }
          }
        }
      }
    }
    return type
  }

  /**
   * Same decision table as resolvePayPhotoType but with type code 1 for a post. Here the spinner
   * is shown before the media check, so the text-without-media case has to hide it again before
   * showing its toast.
   */
  private fun resolveDynamicType(): String {
    var type: String = ""
    val content = findViewById<EditText>(R.id.issue_edit).text
    if (TextUtils.isEmpty(content.toString())) {
      //第一无文字内容
      //1、是否有添加截图
      if (CollectionUtils.isEmpty(mediaItems)) {
        ToastUtil.show("没有添加内容不能发布哦！")
        return type
      }
      showLoadingSpinner()
      when (mediaItems?.size == 1 && mediaItems?.get(0)?.voiceDuration != 0L) {
        true -> {
          uploadMedia(1, 1, mediaItems)
          type = "1"
        }
        else -> {
          //不是视频一种情况直接发文字和多张图
          uploadImageList(1, 1, mediaItems)
          type = "0"
        }
      }
    } else {
      //有图片有文字
      showLoadingSpinner()
      when (CollectionUtils.isEmpty(mediaItems)) {
        true -> {
          hideLoadingSpinner()
          ToastUtil.show("需搭配图片或视频一起发布哦！")
        }
        else -> {
          when (mediaItems?.size == 1 && mediaItems?.get(0)?.voiceDuration != 0L) {
            true -> {
              uploadMedia(1, 2, mediaItems)
              type = "1"
            }
            else -> {
              //不是视频一种情况直接发文字和多张图
              uploadImageList(1, 2, mediaItems)
              type = "0"
            }
          }
        }
      }
    }
    return type
  }

  /**
   * Accepts exactly one item; for any other count it returns right after clearing attachments, so
   * nothing is submitted.
   */
  private fun uploadMedia(typeCode: Int, sourceCode: Int, list: MutableList<IssueMediaItem>?) {
    attachments.clear()//上传时先清空緩存
    if (CollectionUtils.isEmpty(list) || list == null || list.size != 1) {
      return
    }
    // The later observeOn decides where doOnNext runs, so uploadMediaItems starts on the main
    // thread.
    val disposable = Observable.just(list)
      .observeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext(
        Action1<MutableList<IssueMediaItem>> { list ->
          uploadMediaItems(list, typeCode, sourceCode)
        }).subscribe(DefaultSubscriber<MutableList<IssueMediaItem>>("ImageUploadManager-->uploadList"))

    subscriptions.add(disposable)
  }


  /**
   * Produces one video attachment. If the item has no cover path, VideoUtils extracts a 588x588
   * cover at the given second and uploads it, and its callback adds the finished attachment and
   * submits. Otherwise the cover and the video are uploaded in parallel, and zip waits for both
   * results.
   */
  private fun uploadMediaItems(list: MutableList<IssueMediaItem>, typeCode: Int, sourceCode: Int) {
    val videoUpload = PayloadBase(list[0].localVideo?.path)
    if (TextUtils.isEmpty(list[0].localVideo?.coverPath)) {
      // The duration is passed in whole seconds; 15,400 ms becomes 15.
      VideoUtils.extractCoverAndUpload(list[0].localVideo,
        list[0].voiceDuration.toInt() / 1000, 588, 588, object :
          VideoUtils.AttachmentCallback {

        override fun accept(attachments: IssueReqBodyEntity.IssueAttachments?) {
          if (attachments != null) {
            this@IssueActivity.attachments.add(attachments)
            submitIssue(typeCode, sourceCode)
          }
        }

      })
    } else {
      val imageUpload = ContentPayload(list[0].localVideo?.coverPath)
      // 封面和视频都上传成功后才提交
      Observable.zip(
        ChatUploader.getInstance().uploadImage(imageUpload),
        ChatUploader.getInstance().uploadAudio(videoUpload),
        rx.functions.Func2<HttpResult, HttpResult, Void?> { imageUploadResult, videoUploadResult ->
          val coverUrl = ChatUploader.getInstance().extractUrl(imageUploadResult)
          val videoUrl = ChatUploader.getInstance().extractUrl(videoUploadResult)
          // Submits only if both URLs came back; if either is empty, nothing is added or submitted
          // and the spinner stays up.
          if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(coverUrl)) {
            var attachment: IssueReqBodyEntity.IssueAttachments = IssueReqBodyEntity.IssueAttachments()
            val data = IssueReqBodyEntity.DataBean()
            data.duration = list[0].voiceDuration.toInt() / 1000
            data.cover = coverUrl
            data.url = videoUrl
            attachment.setData(data)
            attachment.type = 2
            attachments.add(attachment)
            submitIssue(typeCode, sourceCode)
          }
          // The zip function exists only for its side effects, so it emits null.
          null
        }).subscribe(
        DefaultSubscriber<Void?>("QueenUploadManager----uploadMedia"))

    }
  }

  /**
   * Compresses the pictures on the io scheduler with CopyPicsFunc, then on the main thread keeps
   * only items that still have a picUrl and hands them to uploadImages. An empty or null list
   * stops the chain without uploading.
   */
  private fun uploadImageList(typeCode: Int, sourceCode: Int, list: MutableList<IssueMediaItem>?) {
    attachments.clear()//上传时先清空緩存
    val disposable = Observable.just(list)
      .observeOn(Schedulers.io())
      .map(CopyPicsFunc)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext(
        Action1<MutableList<IssueMediaItem>?> { list ->
          when {
            !CollectionUtils.isEmpty(list) -> {
              val newList = ArrayList<IssueMediaItem>()
              for (mediaItem in list!!) {
                if (!TextUtils.isEmpty(mediaItem.picUrl)) {
                  newList.add(mediaItem)
                }
              }
              uploadImages(newList, typeCode, sourceCode)
            }
          }
        }).subscribe(DefaultSubscriber<MutableList<IssueMediaItem>?>("ImageUploadManager-->uploadList"))

    subscriptions.add(disposable)
  }

  /**
   * Uploads every image concurrently through flatMap, each with its own listener. Each success
   * parses the returned URL and appends one attachment, in the order the successes arrive.
   * submitIssue runs when the attachment count reaches list.size; for three images the third
   * success triggers it. A failure hides the spinner and shows a toast, and the count then never
   * reaches the total.
   */
  private fun uploadImages(list: List<IssueMediaItem>, typeCode: Int, sourceCode: Int) {
    var listener: UploadProgressListener? = null
    val disposable = Observable.from(list)
      .flatMap(Func1<IssueMediaItem, Observable<HttpResult>> { item ->
        listener = object : UploadProgressListener {
          override fun onProgress(task: UploadTask?) {}

          override fun onFailure(
            task: UploadTask?,
            url: String?,
            ex: Exception?
          ) {
            runOnUiThread {
              hideLoadingSpinner()
              ToastUtil.show("上传失败，请重试")
            }
          }

          override fun onSuccess(d: HttpResult?) {
            val url = parseUploadUrl(d)
            var attachment: IssueReqBodyEntity.IssueAttachments =
              IssueReqBodyEntity.IssueAttachments()
            var data: IssueReqBodyEntity.DataBean = IssueReqBodyEntity.DataBean()
            data.url = url
            attachment.data = data
            attachments.add(attachment)
            val attachmentsSize = attachments.size
            if (attachmentsSize == list.size) {
              submitIssue(typeCode, sourceCode)
            }
            listener = null
          }
        }
        uploadFile(item.picUrl, listener as UploadProgressListener)
      })
      .subscribe(
        DefaultSubscriber<HttpResult>("IssueActivity-->uploadImage"))
    subscriptions.add(disposable)
  }

  /**
   * Returns "" for a null result, empty content, JSON without a "url" key or content that fails to
   * parse, so callers get an empty string, never null.
   */
  private fun parseUploadUrl(d: HttpResult?): String {
    return if (d == null || TextUtils.isEmpty(d.content)) "" else try {
      val dataObject = JSONObject(d.content)
      if (dataObject.has("url")) dataObject.optString("url") else ""
    } catch (e: Exception) {
      e.printStackTrace()
      ""
    }
  }

  /**
   * Wraps a single path so UploadImageFunc can start the upload with this listener.
   */
  private fun uploadFile(
    filePath: String,
    listener: UploadProgressListener
  ): Observable<HttpResult> {
    return Observable
      .just(filePath)
      .concatMap(UploadImageFunc(listener))
  }

  /**
   * Builds the publish request from the collected attachments. Type 1 sends every attachment with
   * publish type 1, and source 2 adds the edited text. Any other type code sends publish type 3
   * with only the first attachment's URL as the content URL. Both send an empty IssueGeoInfo.
   */
  private fun submitIssue(typeCode: Int, sourceCode: Int) {
    when (typeCode) {
      1 -> {
        when (sourceCode) {
          // 无 图文
          1 -> {
            var issueContent = IssueReqBodyEntity.IssueContent()
            issueContent.attachments = ArrayList()
            // Assigns the shared list itself, not a copy, so a later upload run that clears
            // attachments also empties this content.
            issueContent.attachments = attachments
            var issueGeoInfo = IssueReqBodyEntity.IssueGeoInfo()
            presenter?.reqIssuePublish(1, issueContent, issueGeoInfo)
          }
          else -> {
            var issueContent = IssueReqBodyEntity.IssueContent()
            issueContent.text = findViewById<EditText>(R.id.issue_edit).text.toString()
            issueContent.attachments = ArrayList()
            issueContent.attachments = attachments
            var issueGeoInfo = IssueReqBodyEntity.IssueGeoInfo()
            presenter?.reqIssuePublish(1, issueContent, issueGeoInfo)
          }
        }
      }
      else -> {
        when (sourceCode) {
          // 无 图文
          1 -> {
            var issueContent = IssueReqBodyEntity.IssueContent()
            // Relies on at least one attachment being present; this is met because submitIssue is
            // only called after an attachment has been added.
            issueContent.url = attachments[0]?.data?.url
            presenter?.reqIssuePublish(3, issueContent, IssueReqBodyEntity.IssueGeoInfo())
          }
          else -> {
            var issueContent = IssueReqBodyEntity.IssueContent()
            issueContent.text = findViewById<EditText>(R.id.issue_edit).text.toString()
            issueContent.url = attachments[0]?.data?.url
            presenter?.reqIssuePublish(3, issueContent, IssueReqBodyEntity.IssueGeoInfo())
          }
        }
      }
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_issue_layout
  }

  private class UploadImageFunc(private val listener: UploadProgressListener?) :
    Func1<String?, Observable<HttpResult>> {
    /**
     * Reads the upload endpoint from ServiceInfoStore on every call and posts the file there. The
     * file path is used as the task tag, and the listener receives the upload's progress, failure
     * and success.
     */
    override fun call(filePath: String?): Observable<HttpResult> {
      val uploadUrl = IKFramework2.getInstance()
        .getService(ServiceInfoStore::class.java)
        .getValue("CHATRIGHT_UPLOAD_IMAGE")
      val p = ReqUploadParam(uploadUrl, File(filePath))
      p.method = "POST"
      p.taskTag = filePath
      return UploadClient.upload(listener, p)
    }
  }

  // 压缩图片到用户目录并记录宽高
  private object CopyPicsFunc : Func1<MutableList<IssueMediaItem>?, MutableList<IssueMediaItem>?> {
    /**
     * Works on the io thread. For each item with a picUrl, it builds a file path from the image
     * directory, the user id, a hash of the current picUrl and "_feed". An existing file at that
     * path is reused; otherwise the picture is compressed into it.
     */
    override fun call(list: MutableList<IssueMediaItem>?): MutableList<IssueMediaItem>? {
      val useid = LoginManager.getInstance().uid.toString()
      val dir = File(StoragePaths.getNewImageDir() + useid)
      if (!dir.exists()) {
        dir.mkdirs()
      }
      if (list != null) {
        for (mediaItem in list) {
          if (TextUtils.isEmpty(mediaItem.picUrl)) {
            continue
          }
          val filename = HashUtils.hash(mediaItem.picUrl)
          val compressedFile = StoragePaths.getNewImageDir() + useid + filename + "_feed"
          val option = BitmapFactory.Options()
          // inJustDecodeBounds reads only the width and height from the file header, without
          // allocating pixel memory, so picW and picH cost no full decode.
          option.inJustDecodeBounds = true
          var sourceFile: File? = File(compressedFile)
          if (!sourceFile!!.exists()) {
            ImageCompressor.compressImage(mediaItem.picUrl, compressedFile)
          }
          BitmapFactory.decodeFile(compressedFile, option)
          mediaItem.picW = option.outWidth
          mediaItem.picH = option.outHeight
          // Rewrites the item in place to point at the compressed file. Because the items are
          // shared with mediaItems, a later publish tap hashes this compressed path, not the
          // original.
          mediaItem.picUrl = compressedFile
        }
      }
      return list
    }
  }

  companion object
}
