/*
 * Shows a single web page. launch stores the URL under "link", and onCreate loads it into the
 * layout's WebView.
 */
package com.fenlelio.sswc.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import app.base.BaseActivity
import com.ubl.spellmaster.R

class WebViewActivity : BaseActivity() {

    companion object {
        fun launch(context: Context, link: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("link", link)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        val link = intent.getStringExtra("link")
        // If the link extra is missing, nothing is loaded and the WebView stays blank.
        if (link != null) {
            val webView = findViewById<WebView>(R.id.web_view)
            webView.loadUrl(link)
        }
    }
}
