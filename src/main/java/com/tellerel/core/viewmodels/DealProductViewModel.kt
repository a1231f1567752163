/*
 * Holds the deal-detail screen's state as LiveData. load only stores the id, and reload and
 * toggleCollect both send it, so load must come first; otherwise an empty id is sent. Http posts
 * its callbacks on the main thread, which setValue requires.
 */
package com.tellerel.core.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gushenge.core.beans.DealProductDetail
import com.gushenge.core.http.Http

class DealProductViewModel : ViewModel() {

    private var id = ""
    private val detail = MutableLiveData<DealProductDetail>()
    private val error = MutableLiveData<String>()
    private val toast = MutableLiveData<String>()
    private val collected = MutableLiveData<Boolean>()

    fun load(id: String) {
        this.id = id
    }

    /**
     * A failure or a server message goes to errorMessage; success publishes the detail and derives
     * the collected flag from collect == 1.
     */
    fun reload() = Http.data<DealProductDetail>("deal", "detail", "id" to id, fail = error::setValue) {
        detail.value = it
        collected.value = it.collect == 1
    }

    /**
     * Every answer's message is toasted, but collected changes only on code 1, to the data the
     * server returns; a failed call toasts its error.
     */
    fun toggleCollect() = Http.get<Boolean>("deal", "collect", "id" to id, fail = toast::setValue) {
        toast.value = it.message
        if (it.code == 1) collected.value = it.data
    }

    fun detailData(): LiveData<DealProductDetail> = detail

    fun errorMessage(): LiveData<String> = error

    fun toastMessage(): LiveData<String> = toast

    fun collectedData(): LiveData<Boolean> = collected
}
