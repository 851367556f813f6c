/*
 * Builds the next directory level of a user's stored videos from ObjectBox records. initData keeps
 * the activity and, for the video-management tag, calls queryList unless the current level is
 * already the last. queryList selects the current user's records under the current path, split on
 * whether downloadState is 5. cleanDataTwo turns each record into a child entry one layer deeper.
 * The deduplicated children go to dbData, and an empty result posts an empty list to uiData
 * instead.
 */
package com.misazo.ksbao.viewmodel

import androidx.lifecycle.MutableLiveData

import com.misazo.ksbao.activity.CurrencyListActivity
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.DbVideoBean_
import com.misazo.ksbao.entity.VideoBaseBean
import com.misazo.ksbao.repository.UserInfoCache
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.util.ObjectBox

import io.objectbox.Box
import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class CurrencyListViewModel : BaseViewModelB() {
    lateinit var context: CurrencyListActivity

    var uiData = MutableLiveData<MutableList<AbaseBean>>()
    var dbData = MutableLiveData<MutableList<VideoBaseBean>>()

    val errMsg = MutableLiveData<String>()

    private val box: Box<DbVideoBean> = ObjectBox.getDbVideo()


    /**
     * 数据准备期两级分类查询逻辑二
     */
    private fun cleanDataTwo(dbDatas: MutableList<DbVideoBean>, upperData: VideoBaseBean): Observable<MutableList<VideoBaseBean>> {
        // Each record maps synchronously to exactly one bean, so the collected list keeps record
        // order and size; duplicates are removed later in queryList.
        return Observable.fromIterable(dbDatas)
                .flatMap { t: DbVideoBean ->
                    Timber.e(t.toString())
                    // Each child starts from a clone of the parent's state, then changes its own
                    // layerNumber, currentName and videoPath.
                    val bean = upperData.clone()
                    bean.layerNumber++
                    bean.currentName = KtStringUtil.getNameForPosition(t.videoPath, bean.layerNumber)
                    // Example: a parent with path "A|" at layer 1, and a name "B" for layer 2,
                    // gives "A|B|"; if the record's path is also "A|B|", isOverQuery becomes true.
                    bean.videoPath = bean.videoPath + bean.currentName + "|"
                    //比对upperPath和当前的videoPath，如果相等，级别已经到底部
                    bean.isOverQuery = (bean.videoPath == t.videoPath)
                    Timber.e(bean.toString())
                    return@flatMap Observable.just(bean)
                }.toList().toObservable()
    }


    /**
     * 第一次进入页面加载数据库保存的数据
     */
    private fun getVideoManagementDataForDb(data: VideoBaseBean) {
        // A level that is already at the bottom runs no query, so neither LiveData is set.
        if (!data.isOverQuery) {
            Timber.e("目录还没有显示完,需要接着显示目录")
            queryList(context.videoBaseBean)
        }
    }

    /**
     * 数据化查询
     */
    private fun queryList(data: VideoBaseBean) {
        //如果为已缓存页面
        if (data.tag == "已缓存") {
            // The prefix match on videoPath returns every record under the current folder at any
            // depth, and cleanDataTwo then reduces these to the next layer.
            val build = box.query()
                    .equal(DbVideoBean_.appID, UserInfoCache.getInstance().appID.toLong())
                    .equal(DbVideoBean_.userName, UserInfoCache.getInstance().userName)
                    .equal(DbVideoBean_.downloadState, 5L)
                    .startsWith(DbVideoBean_.videoPath, data.videoPath)
                    .build()
            // RxQuery.observable emits the query result and emits again when the box changes, so
            // the list keeps refreshing until the disposable is disposed.
            val disposable = RxQuery.observable(build)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        // An empty result stops here: the screen gets an empty list through
                        // uiData, and nothing reaches dbData.
                        if (it.isEmpty()) {
                            uiData.postValue(ArrayList())
                            return@filter false
                        }
                        return@filter true
                    }
                    .flatMap {
                        // The zip ignores the raw list and passes on only the converted children.
                        return@flatMap Observable.zip(Observable.just(it), cleanDataTwo(it, data), { _: MutableList<DbVideoBean>, t2: MutableList<VideoBaseBean> ->
                            return@zip t2
                        })
                    }
                    .flatMap { t ->
                        val set: Set<VideoBaseBean> = LinkedHashSet(t)
                        // LinkedHashSet drops children that compare equal and keeps first-seen
                        // order; how equality is decided belongs to VideoBaseBean.
                        return@flatMap Observable.just(ArrayList(set))
                    }
                    .subscribe({
                        // Because of observeOn the main thread, this can set the value directly,
                        // unlike the postValue calls in filter.
                        dbData.value = it
                    }, {
                        Timber.e("数据转换错误:   ${it.message}")
                    })
            addDisposable(disposable)
        } else {
            //未缓存资源
            val build = box.query()
                    .equal(DbVideoBean_.appID, UserInfoCache.getInstance().appID.toLong())
                    .equal(DbVideoBean_.userName, UserInfoCache.getInstance().userName)
                    .notEqual(DbVideoBean_.downloadState, 5L)
                    .startsWith(DbVideoBean_.videoPath, data.videoPath)
                    .build()
            // Mirrors the cached branch for records whose downloadState is not 5.
            val disposable = RxQuery.observable(build)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        if (it.isEmpty()) {
                            uiData.postValue(ArrayList())
                            return@filter false
                        }
                        return@filter true
                    }
                    .flatMap {
                        for (b in it) {
                            Timber.e(b.toString())
                        }
                        return@flatMap Observable.zip(Observable.just(it), cleanDataTwo(it, data), { _: MutableList<DbVideoBean>, t2: MutableList<VideoBaseBean> ->
                            return@zip t2
                        })
                    }
                    .flatMap { t ->
                        val set: Set<VideoBaseBean> = LinkedHashSet(t)
                        return@flatMap Observable.just(ArrayList(set))
                    }
                    .subscribe({
                        for (b in it) {
                            dbData.value = it
                        }

                    }, {
                        Timber.e("数据转换错误:   ${it.message}")
                    })
            addDisposable(disposable)
        }
    }

    /**
     * Must run before any query, because it sets the lateinit context; only the video-management
     * tag triggers the first load.
     */
    fun initData(context: CurrencyListActivity) {
        this.context = context
        if (context.tag == context.videoManagementTag){
            //首次请求
            getVideoManagementDataForDb(context.videoBaseBean)
        }
    }
}
