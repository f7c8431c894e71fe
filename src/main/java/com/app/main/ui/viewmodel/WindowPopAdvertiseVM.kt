/*
 * Loads pop-up advertisement banner images into a shared state holder. init keeps the navigation
 * controller and launches the fetch in viewModelScope, so the request is cancelled with the view
 * model; the result lands in state.popList, and isShowing is kept alongside it for the UI.
 */
package com.app.main.ui.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.bean.Dynamic
import com.app.net.RetrofitFactory
import com.app.net.executeApi
import com.app.net.repository.ChiefCustomRepository
import kotlinx.coroutines.launch

class WindowPopAdvertiseVM : ViewModel() {

    val state = WindowPopAdvertiseState()

    val isShowing = mutableStateOf(false)

    private var controller: Nav3Controller? = null

    /**
     * Picked once when the view model is built from Dynamic.isPro(), so init always requests this
     * single id.
     */
    private var bannersId = if (Dynamic.isPro()) 10002 else 10029

    fun init(controller: Nav3Controller) {
        this.controller = controller
        viewModelScope.launch {
            fetchPopDataList(intArrayOf(bannersId))
        }
    }

    suspend fun fetchPopDataList(bannerIds: IntArray) {
        val map = hashMapOf(
            "bannerIds" to bannerIds
        )
        executeApi {
            RetrofitFactory.getApiChiefFundService().getBanners(
                ChiefCustomRepository.toJsonRequestBody(map)
            )
        }
            .onSuccess {
                // An empty list leaves popList as it was, and only the first banner's images are
                // used.
                if (it.isNotEmpty()) {
                    state.popList.value = it[0].bannerImages
                }
            }.onFailure {
                println(it.printStackTrace())
            }
    }

}
