/*
 * Exposes the main tab list from the shared InitRepository as LiveData that the UI can observe.
 */
package com.velvibex.huicheng.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velvibex.huicheng.data.model.http.InitConfigResp
import com.velvibex.huicheng.data.repo.InitRepository

open class MainTabViewModel : ViewModel() {
    private val repository = InitRepository.instance
    /**
     * The repository's LiveData is returned as is, so every instance observes the same source.
     */
    fun mainTabs(): LiveData<List<InitConfigResp.MainTab>> {
        return repository.mainTabs
    }
}
