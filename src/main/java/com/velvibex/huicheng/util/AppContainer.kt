package com.velvibex.huicheng.util

import android.app.Application
import android.content.Context

/**
 * Holds the application context from App.onCreate on.
 */
object AppContainer {
    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
    }

    fun getContext(): Context = application
}
