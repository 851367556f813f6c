/*
 * Exposes only an errMsg LiveData on top of BaseViewModelB.
 */
package com.misazo.ksbao.viewmodel

import androidx.lifecycle.MutableLiveData

class OfflineVideoPlayViewModel : BaseViewModelB() {
    val errMsg = MutableLiveData<String>()
}
