package com.hikvision.carservice.ui.ext

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows an HTML fragment fitted to the screen width, with its images scaled down to fit.
 */
fun WebView.decorateContent(html: String) {
    val page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
            "<style>body{margin:0;padding:8px;word-wrap:break-word}img{max-width:100%;height:auto}</style>" +
            "</head><body>$html</body></html>"
    // With a null base URL, relative links and image paths in html have no server to resolve
    // against.
    loadDataWithBaseURL(null, page, "text/html", "utf-8", null)
}

/**
 * Links open inside this WebView instead of in a browser.
 */
fun WebView.disableLoadClient() {
    // A plain WebViewClient makes the WebView handle every navigation itself.
    webViewClient = WebViewClient()
}
