/*
 * Builds its view in code as a bare WebView with JavaScript on and a plain WebViewClient, so pages
 * it navigates to load inside it rather than in a browser. It loads the string under "url"; with
 * no arguments or no such key, the WebView stays blank.
 */
package app.pelrino.android.ui.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * Shows the web page given in the "url" argument.
 */
class WebPageFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return WebView(requireContext()).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            arguments?.getString("url")?.let { loadUrl(it) }
        }
    }
}
