/*
 * Displays a web page named by the launching Intent under a toolbar whose title depends on a
 * numeric page type. onCreate binds the views, reads the "url" and "pagetype" extras and loads the
 * page. It then calls setToolbar, which reads pageType's label, so pageType must be assigned
 * before that call.
 */
package com.brinorix.supercompass.huawei.activities

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.brinorix.news.tools.StatusBarTintUtils
import com.brinorix.supercompass.huawei.R

class UserAgreementActivity : Activity() {

    private var url: String? = null
    lateinit var pageType: PageType
    private lateinit var tips: TextView
    private lateinit var wv_help: WebView
    private lateinit var my_toolbar_main: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_useragreement)
        tips = findViewById(R.id.tips)
        wv_help = findViewById(R.id.wv_help)
        my_toolbar_main = findViewById(R.id.my_toolbar_main)

        url = intent.getStringExtra("url")
        // A missing extra falls back to 1, and any code other than 1, 2 or 3 also maps to HELP, so
        // a value of 7 yields HELP.
        pageType =
            PageType.fromValue(intent.getIntExtra("pagetype", 1))
        // The local copy of the nullable property lets the null check smart-cast it. Without a url
        // nothing loads and tips keeps its layout visibility.
        val url = this.url
        if (url != null) {
            wv_help.loadUrl(url)
            tips.visibility = if (pageType == PageType.HELP) View.VISIBLE else View.GONE
        }
        setToolbar(my_toolbar_main)
    }

    private fun setToolbar(toolbar: Toolbar) {
        toolbar.visibility = View.VISIBLE
        toolbar.title = pageType.label
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.setTitleTextColor(Color.BLACK)
        toolbar.setNavigationOnClickListener { finish() }
        StatusBarTintUtils.myStatusBar(this, R.color.toolbar)
    }

    enum class PageType(id: Int, val label: String) {
        HELP(1, "帮助和反馈"), PRIVATE(2, "隐私政策"), USERAGREEMENT(3, "用户协议");

        companion object {
            fun fromValue(value: Int): PageType {
                return when (value) {
                    1 -> HELP
                    2 -> PRIVATE
                    3 -> USERAGREEMENT
                    else -> HELP
                }
            }
        }
    }

}
