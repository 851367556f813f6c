/*
 * Shows a list screen whose behaviour is chosen by a tag string passed in the launching intent. In
 * the video management mode it reads a VideoBaseBean from the intent, puts its name in the toolbar
 * and shows the view model's dbData through a catalog adapter. Tapping a row opens either
 * VideoInfoListActivity or a new instance of this same activity for the tapped bean, so nested
 * catalog levels stack up as separate screens. initView sets binding and tag, so it has to run
 * before initData, setListener and startObserve use them.
 */
package com.misazo.ksbao.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.misazo.ksbao.R
import com.misazo.ksbao.adapter.DataBindingAdapterB
import com.misazo.ksbao.databinding.ActivityCurrencyListBinding
import com.misazo.ksbao.databinding.ItemVideoCatalogBinding
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.entity.VideoBaseBean
import com.misazo.ksbao.viewmodel.CurrencyListViewModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode
import timber.log.Timber

class CurrencyListActivity : BaseActivityB<CurrencyListViewModel>() {
	
	private lateinit var adapter: DataBindingAdapterB<AbaseBean>
	/**
	 * Stays empty when the intent has no tag extra, and then none of the mode-specific branches
	 * below match.
	 */
	var tag = ""
	private lateinit var binding: ActivityCurrencyListBinding
	private var context: CurrencyListActivity = this
	
	val videoManagementTag = "VideoManagementActivity"
	private lateinit var videoBaseAdapter: DataBindingAdapterB<VideoBaseBean>
	
	/**
	 * Each row binds its bean to itemData and calls executePendingBindings, so the row shows the
	 * new item at once instead of waiting for the next frame.
	 */
	private fun getCatalogAdapter():DataBindingAdapterB<VideoBaseBean>{
		return object :DataBindingAdapterB<VideoBaseBean>(R.layout.item_video_catalog, null){
			override fun convert(helper: BaseViewHolder, item: VideoBaseBean) {
				val binding = helper.getBinding<ItemVideoCatalogBinding>()
				binding?.apply {
					itemData = item
					executePendingBindings()
				}
			}
		}
	}
	
	@SuppressLint("MissingPermission")
	@NetSubscribe(mode = Mode.NONE)
	override fun brokenNetListener() {
		// In the video management mode, only the bean tagged with the process string passes the
		// event to the base handling. Every other mode always passes it on.
		when(tag){
			videoManagementTag -> {
				if (videoBaseBean.tag == resources.getString(R.string.video_management_tag_process)) super.brokenNetListener()
			}
			else -> super.brokenNetListener()
		}
	}
	
	/**
	 * Set only in the video management branch of initData, so reading it before then throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var videoBaseBean:VideoBaseBean
	
	override fun getData() {
		super.getData()
		viewModel.initData(context)
	}
	
	override fun initData() {
		when(tag){
			videoManagementTag -> {
				// If the data extra is missing, casting null to a non-null type throws here.
				videoBaseBean = intent.getSerializableExtra(resources.getString(R.string.intent_tag_data)) as VideoBaseBean
				binding.toolbar.title = videoBaseBean.currentName
				videoBaseAdapter = getCatalogAdapter()
				binding.recyclerView.adapter = videoBaseAdapter
			}
		}
		// Runs after the adapter is attached, so data loaded by the view model has a list to land
		// in.
		getData()
	}
	
	override fun initView() {
		binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_currency_list) as ActivityCurrencyListBinding
		
		intent.getStringExtra(resources.getString(R.string.intent_tag_tag))?.let { tag = it }
	}
	
	override fun providerVMClass(): Class<CurrencyListViewModel> = CurrencyListViewModel::class.java
	
	override fun setListener() {
		binding.toolbar.toolbarLeft.setOnClickListener { finish() }
		binding.toolbar.toolbarRight.setOnClickListener { }
		when(tag){
			videoManagementTag -> {
				// The click position indexes dbData directly. This works because the dbData
				// observer gives the adapter that same list. The !! throws if no data has arrived
				// yet.
				videoBaseAdapter.setOnItemClickListener { adapterV, view, position ->
					val list = viewModel.dbData.value!!
					val bean = list[position]
					// When isOverQuery is true, the bean opens in VideoInfoListActivity. Otherwise
					// this screen opens again one catalog level deeper, with the same tag.
					if (bean.isOverQuery){
						context.startActivity(Intent(context, VideoInfoListActivity::class.java).apply {
							putExtra(resources.getString(R.string.intent_tag_tag), videoManagementTag)
							putExtra(resources.getString(R.string.intent_tag_data), bean)
						})
					}else{
						context.startActivity(Intent(context, CurrencyListActivity::class.java).apply {
							putExtra(resources.getString(R.string.intent_tag_tag), videoManagementTag)
							putExtra(resources.getString(R.string.intent_tag_data), bean)
						})
					}
				}
			}
		}
	}
	
	override fun startObserve() {
		super.startObserve()
		viewModel.run {
			errMsg.observe(viewModel.context){
				Toast.makeText(viewModel.context, it, Toast.LENGTH_SHORT).show()
				Timber.e(it)
			}
			uiData.observe(viewModel.context){
				// A null or empty result closes the screen instead of showing an empty list.
				if (it.isNullOrEmpty()) {
					finish()
				}else {
					adapter.setNewData(it)
				}
			}
			dbData.observe(viewModel.context){
				videoBaseAdapter.setNewData(it)
			}
		}
	}
	
}
