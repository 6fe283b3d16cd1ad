/*
 * Runs a network diagnosis when the screen opens and shows its log live in a scrolling text view.
 * applyImmerse builds a NetworkDiagnoseConfig, starts a NetworkDiagnoser for the logged-in uid and
 * keeps it in analyzer, so onDestroy can stop it. The DiagnoseListener appends each log chunk to
 * check_txt_view, and on finish or error it relabels opera_btn. The button copies whatever text
 * has built up so far to the clipboard. getView caches view lookups by id for all of these
 * callbacks.
 */
package com.seldato.chatlive.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.ToastUtil
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.logger.IkLogger
import com.quavatro.ingkee.network.diagnose.api.DiagnoseListener
import com.quavatro.ingkee.network.diagnose.api.NetworkDiagnoseConfig
import com.quavatro.ingkee.network.diagnose.api.NetworkDiagnoser
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class NetAnalyzerActivity : ChatBaseActivity() {
    /**
     * Created on the first getView call; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set by startDiagnose and kept so onDestroy can stop a run that is still going.
     */
    private var analyzer: NetworkDiagnoser? = null
    override fun initViews() {
        // Robust patch guard, used the same way in every method here: when changeQuickRedirect
        // holds an installed patch for this method, isSupported is true and the patched code has
        // already run, so the body below is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13317, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        (getView(R.id.titlebar) as GlobalTitleBar).setTitle("网络诊断")
        (getView(R.id.titlebar) as GlobalTitleBar).setOnClick(object : GlobalTitleBar.OnBackListener {

            override fun onBack() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13316, arrayOf<Class<*>>(), Void::class.java).isSupported) {
                    return
                }
                finish()
            }
        })
        (getView(R.id.opera_btn) as TextView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 13289, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return
                }
                // Copies the current log text, so a press during a run copies only the chunks
                // received so far.
                val clip = ClipData.newPlainText("simple text", (getView(R.id.check_txt_view) as TextView).text.toString())
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(clip)
                ToastUtil.show("已将诊断信息拷贝到粘贴板")
            }
        })
    }

    override fun applyImmerse() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13318, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // The diagnosis starts here rather than in initViews, so the views used by the listener
        // are already set up.
        startDiagnose()
    }

    private fun startDiagnose() {

        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13319, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }

        // Three ping targets are each pinged twice, plus one iperf target; the values pass
        // straight to the library config.
        var config = NetworkDiagnoseConfig()
        var ping_list = ArrayList<String>()
        ping_list.add("api.example")
        ping_list.add("www.baidu.com")
        ping_list.add("www.taobao.com")
        var iperf_list = ArrayList<String>()
        iperf_list.add("client.diagnosis.iperf3.udp")
        config.ping_list = ping_list
        config.ping_interval = 1000
        config.ping_times = 2
        config.iperf_list = iperf_list
        config.cpu_freq = 1
        val loginService = LoginManager.getInstance()
        // The diagnoser takes the uid as a string, so the numeric uid from LoginManager is
        // converted first.
        val uid = loginService.getUid().toString()
        analyzer = NetworkDiagnoser(uid, config)
        analyzer?.start(object : DiagnoseListener {

            override fun onStart() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13291, arrayOf<Class<*>>(), Void::class.java).isSupported) {
                    return
                }
                IkLogger.debug("onAnalyzeStart")
            }

            override fun onLog(result: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 13292, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
                    return
                }
                // Each chunk is appended, not set, so the view keeps the whole log; fullScroll
                // keeps the newest line visible.
                IkLogger.debug("onAnalyzeResult " + result)
                (getView(R.id.check_txt_view) as TextView).append(result)
                (getView(R.id.check_scroll_view) as ScrollView).fullScroll(View.FOCUS_DOWN)
            }

            override fun onFinish() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13293, arrayOf<Class<*>>(), Void::class.java).isSupported) {
                    return
                }
                IkLogger.debug("onAnalyzeFinish")
                (getView(R.id.opera_btn) as TextView).text = "复制诊断报告"
                ToastUtil.show("诊断完成")
            }

            override fun onError(message: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(message), this, changeQuickRedirect, false, 13294, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
                    return
                }
                IkLogger.debug("onAnalyzeFailed " + message)
                (getView(R.id.opera_btn) as TextView).text = "诊断失败"
                ToastUtil.show("诊断失败，请联系客服")
            }

        })
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13320, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onDestroy()
        // Stops the diagnoser if one was started; the safe call does nothing when startDiagnose
        // returned early.
        analyzer?.stop()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_net_analyzer_layout
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun getView(id: Int): View? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, 13321, arrayOf<Class<*>>(Integer::class.java), View::class.java)
        if (result.isSupported) {
            return result.result as View?
        } else {
            // The cache is created lazily, so the first lookup for any id goes to findViewById.
            if (viewCache == null) {
                viewCache = HashMap()
            }
            var view: View? = viewCache?.get(id)
            // A null result is stored too, but because of this null check the next call looks it
            // up again.
            if (view == null) {
                view = findViewById(id)
                viewCache?.put(id, view)
            }
            return view
        }
    }

}
