/*
 * Shows a city picker whose first row is a location entry, followed by cities loaded by
 * CityListLoader, with a side letter bar for jumping through the list. Location is requested as
 * soon as views are set up and again when the first row asks to relocate; without the fine
 * location permission the request goes through InkePermission, and its grant callback starts
 * location. Each location result, success or failure, refreshes LocationRefresher and reaches
 * locationCallback, which redraws row 0 or shows a toast. Picking a city posts an IssueCityEvent
 * and closes the screen.
 */
package com.seldato.chatlive.issue

import android.Manifest
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.utils.CityListLoader
import com.seldato.chatlive.homehall.cert.LocationRefresher
import com.seldato.chatlive.issue.adapter.IssueSelectCityAdapter
import com.seldato.chatlive.issue.entity.IssueCityEntity
import com.seldato.chatlive.issue.event.IssueCityEvent
import com.seldato.chatlive.issue.widget.SideLetterBar
import com.seldato.chatlive.main.widget.ToastUtil
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.base.utils.permission.InkePermission
import com.quavatro.ingkee.location.IKLocation
import com.quavatro.ingkee.location.callback.LocationCallback
import com.quavatro.ingkee.location.model.LocationInfo
import com.quavatro.ingkee.mechanism.permission.PermissionHelper
import de.greenrobot.event.EventBus
import rx.functions.Action1

class IssueSelectCityActivity : ChatBaseActivity(), InkePermission.PermissionCallbacks {
	/**
	 * Filled in place by CityListLoader, then handed to the adapter.
	 */
	private val cityList = mutableListOf<IssueCityEntity>()
	private var cityAdapter: IssueSelectCityAdapter? = null

	override fun getLayoutId(): Int {
		return R.layout.activity_issue_select_city_layout
	}

	override fun initViews() {
		findViewById<GlobalTitleBar>(R.id.title_bar).run {
			setTitle("选择地点")
			setOnClick(object : GlobalTitleBar.OnBackListener {
				override fun onBack() {
					finish()
				}
			})
		}
		requestLocation()
	}

	override fun applyImmerse() {
		CityListLoader.getInstance().loadCities(this, cityList)
		// The location entry goes in at index 0 after loading, which is why the location callback
		// refreshes only item 0.
		cityList.add(0, IssueCityEntity("定位", "0"))
		cityAdapter = IssueSelectCityAdapter(this, cityList)

		val linearLayoutManager = SafeLinearLayoutManager(this).apply {
			orientation = LinearLayoutManager.VERTICAL
		}
		findViewById<RecyclerView>(R.id.recycleview_all_city).run {
			layoutManager = linearLayoutManager
			adapter = cityAdapter
		}

		findViewById<SideLetterBar>(R.id.side_letter_bar).apply {
			setOverlay(this@IssueSelectCityActivity.findViewById<TextView>(R.id.tv_letter_overlay))
			setOnLetterChangedListener(object : SideLetterBar.OnLetterChangedListener {
				override fun onLetterChanged(letter: String?) {
					// Scrolling happens only when the adapter exists and returns a position for
					// the letter.
					val position = cityAdapter?.getPositionForLetter(letter)
					if (position != null)
						this@IssueSelectCityActivity.findViewById<RecyclerView>(R.id.recycleview_all_city).scrollToPosition(position)
				}
			})
		}

		cityAdapter?.run {
			setOnCityClickListener(object : IssueSelectCityAdapter.OnCityClickListener {
				override fun onRelocate() {
					requestLocation()
				}

				override fun onCitySelected(city: String?) {
					// The chosen name is wrapped in a new IssueCityEntity for the event's
					// subscribers.
					EventBus.getDefault().post(IssueCityEvent(IssueCityEntity(city)))
					finish()
				}
			})
		}
	}

	private fun requestLocation() {
		// Without the permission this method never starts location itself: it asks for any missing
		// permission with request code 100 and returns, leaving location to onPermissionsGranted.
		if (!InkePermission.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
			val notGrantedPermissions: Array<String>? = PermissionHelper.getNotGrantedPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
			if (notGrantedPermissions != null && !notGrantedPermissions.isEmpty())
				InkePermission.requestPermissions(this, AppContext.getString(R.string.location_permission),
						100, *notGrantedPermissions)
			return
		}

		startLocation(locationCallback)
	}

	private val locationCallback = object : Action1<LocationInfo?> {
		// The passed location is ignored; the outcome depends on whatever IKLocation holds as its
		// last known location at that moment.
		override fun call(location: LocationInfo?) {
			val mKeeLocation = IKLocation.getInstance()
			if (mKeeLocation.lastKnownLocation == null) {
				ToastUtil.show(getString(R.string.inke_for_permission_location))
			} else {
				// Redraws only the location row; with no adapter yet, nothing is refreshed.
				cityAdapter?.notifyItemChanged(0)
			}
		}
	}

	/**
	 *
	 * 权限回调，需要传到库内部
	 *
	 * @param requestCode  请求码
	 * @param permissions  权限数组
	 * @param grantResults 获取结果数组
	 */
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
		// Results are handed to InkePermission with this activity as the PermissionCallbacks
		// receiver, which is how onPermissionsGranted is reached.
		InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this as InkePermission.PermissionCallbacks)
	}

	override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
		// Location starts only when fine location is among the granted permissions, whatever the
		// request code.
		if (perms?.contains(Manifest.permission.ACCESS_FINE_LOCATION)!!) {
			startLocation(locationCallback)
		}
	}

	/**
	 * A denial leaves the screen without location and shows nothing.
	 */
	override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>?) {

	}

	private fun startLocation(callback: Action1<LocationInfo?>?) {
		// The request is tagged with this class's simple name.
		IKLocation.getInstance().requestLocation(IssueSelectCityActivity::class.java.simpleName, object : LocationCallback {
			override fun onLocationSuccess(location: LocationInfo) {
				LocationRefresher.refreshLocation()
				if (callback != null)
					callback.call(location)
			}

			override fun onLocationFailed(err: Int, errorMsg: String) {
				// A failure still refreshes LocationRefresher and reports null, so both outcomes
				// end in the same last-known-location check.
				LocationRefresher.refreshLocation()
				if (callback != null)
					callback.call(null)
			}
		})
	}
}
