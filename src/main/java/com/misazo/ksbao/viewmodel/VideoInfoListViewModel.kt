/*
 * Loads the stored video download records for one video path through an ObjectBox RxQuery and
 * turns them into AbaseBean rows that the list screen reads from uiData. The query runs on the io
 * scheduler and results are delivered on the main thread. The screen's tag picks the mapping: when
 * it matches the already-downloaded string, completed records go through cleanDataTwo, and
 * otherwise in-progress records go through cleanDataThree. initData must run first, because both
 * the tag check and cleanDataThree read the lateinit context.
 */
package com.misazo.ksbao.viewmodel

import androidx.lifecycle.MutableLiveData

import com.misazo.ksbao.R
import com.misazo.ksbao.activity.VideoInfoListActivity
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.VideoBaseBean
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.util.KtColorUtil
import com.misazo.ksbao.util.KtNumberUtil
import com.misazo.ksbao.util.KtPictureUtil
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.util.VideoDownloadUtil

import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class VideoInfoListViewModel : BaseViewModelB() {

    /**
     * Gets an empty list when the query returns no records, and the converted rows otherwise.
     */
    var uiData: MutableLiveData<List<AbaseBean>> = MutableLiveData()
    /**
     * Set only by initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var context: VideoInfoListActivity

    //提示文本
    val errMsg: MutableLiveData<String> = MutableLiveData()


    /**
     * Maps in-progress records onto AbaseBean fields: title holds the state text, allNum the state
     * colour, currentNum the state picture, strNum the size in MB, and courseType the raw download
     * state. Progress starts at 0, and each row starts hidden and unselected.
     */
    private fun cleanDataThree(dbDatas: List<DbVideoBean>): Observable<List<AbaseBean>> {
        return Observable.fromIterable(dbDatas)
            .flatMap {
                val baseCourseBean = AbaseBean()
                baseCourseBean.longTime = it.id
                baseCourseBean.title =
                    KtStringUtil.getVideoStateForDownloadState(it.downloadState) //转换之后的结果
                baseCourseBean.allNum = KtColorUtil.getColorForDownloadState(
                    context,
                    it.downloadState
                )//视频状态的颜色
                baseCourseBean.name = it.videoName//视频名称
                baseCourseBean.currentNum =
                    KtPictureUtil.getVideoPictureForState(it.downloadState)//状态图片
                baseCourseBean.strNum =
                    KtNumberUtil.bytesToMByte(it.videoSize)//视频大小
                baseCourseBean.functionPoint = it.storageLocation//保存地址
                baseCourseBean.label = it.vid//视频id
                baseCourseBean.url = it.videoThumbnail//封面地址
                baseCourseBean.progressNum.set(0)//进度
                baseCourseBean.isDisplay.set(false)//是否显示
                baseCourseBean.courseType = it.downloadState//下载状态
                baseCourseBean.isSelect.set(false)//是否选中
                Observable.just(baseCourseBean)
            }
            .toList()
            .toObservable()
    }

    /**
     * Maps finished records and leaves progress, colour and picture unset. imgUrl is the local
     * cover path, built as storageLocation, then Const.VIDEO_PICTURE_STORAGE, then "/", then the
     * file name taken from the thumbnail path.
     */
    private fun cleanDataTwo(dbDatas: List<DbVideoBean>): Observable<List<AbaseBean>> {
        return Observable.fromIterable(dbDatas)
            .flatMap {
                val baseCourseBean = AbaseBean()
                baseCourseBean.longTime = it.id //key,数据库id
                baseCourseBean.name = it.videoName//视频名称
                baseCourseBean.strNum =
                    KtNumberUtil.bytesToMByte(it.videoSize) //视频大小
                baseCourseBean.label = it.vid//视频id
                val pictureName: String? = it.videoThumbnail
                // A null thumbnail leaves both imgUrl and url unset on the row.
                if (pictureName != null) {
                    baseCourseBean.imgUrl =
                        it.storageLocation + Const.VIDEO_PICTURE_STORAGE + "/" + KtStringUtil.getNameForPath(
                            pictureName
                        )
                    baseCourseBean.url = pictureName
                }
                baseCourseBean.functionPoint = it.storageLocation//保存地址



                baseCourseBean.isDisplay.set(false)//是否显示
                baseCourseBean.isSelect.set(false)//是否选中
                baseCourseBean.courseType = it.downloadState//下载状态
                Observable.just(baseCourseBean) //生成发射器
            }
            .toList()
            .toObservable()
    }


    /**
     * Passes the boolean "tag equals the already-downloaded string" into the query, so the same
     * tag decides both which records are loaded and which mapper runs below.
     */
    private fun getCompleteVideoData(bean: VideoBaseBean) {
        val videoPath: String = bean.videoPath
        val tag = bean.tag
        val disposable = RxQuery.observable(
            VideoDownloadUtil.queryVideoFinalList(
                videoPath,
                5,
                tag == context.resources.getString(R.string.video_management_tag_already)
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                //过滤,要过滤的数据，true所有数据放行
                return@filter if (it.isEmpty()) {
                    // An empty result publishes an empty list and then stops the emission, so the
                    // mappers below never receive an empty list.
                    uiData.postValue(ArrayList())
                    false
                } else {
                    true
                }
            }
            //合并两个Observable，转换为AbaseBean列表
            .flatMap {
                // The zip pairs the raw list with its converted copy and keeps only the converted
                // copy, so what reaches subscribe is just the mapper's output.
                if (bean.tag == context.resources.getString(R.string.video_management_tag_already)) {
                    //已经下载的
                    return@flatMap Observable.zip(
                        Observable.just(it),
                        cleanDataTwo(it),
                        BiFunction { _: List<DbVideoBean>, t2: List<AbaseBean> ->
                            t2

                        })
                } else {
                    //正在下载的
                    return@flatMap Observable.zip(
                        Observable.just(it),
                        cleanDataThree(it),
                        BiFunction { _: List<DbVideoBean>, t2: List<AbaseBean> ->
                            t2
                        })
                }

            }
            .subscribe({ uiData.value = it }, {
                // Conversion errors are only logged, so uiData keeps its previous value.
                Timber.e("数据转换错误:   ${it.message}")
            })
        // Handed to addDisposable so the query subscription can be released along with the view
        // model.
        addDisposable(disposable)
    }


    //课程断点下载根据状态查询
    fun initData(
        context: VideoInfoListActivity,
    ) {
        // Must be assigned before the query starts, because the flatMap and cleanDataThree read
        // it.
        this.context = context
        getCompleteVideoData(context.videoBaseBean)
    }


}
