package app.web

typealias WebViewBase = app.webview.WebViewBase
