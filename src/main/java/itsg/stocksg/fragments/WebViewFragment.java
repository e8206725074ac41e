/*
 * Shows a single web page in an embedded WebView. newInstance stores the URL, title and zoom scale
 * in the arguments, onCreate reads them, and onCreateView sets up the WebView and loads the URL.
 * Every link tapped after that first load opens in an outside app and not in the view.
 */
package itsg.stocksg.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import itsg.stocksg.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WebViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WebViewFragment extends Fragment {
    private static String EXTRA_URL = "Url";
    private static String EXTRA_TITLE = "Title";
    private static String EXTRA_ZOOMSCALE = "ZoomScale";

    private String url;
    private String title;
    private int zoomScale;
    private WebView webView;

    public WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * Create the fragment through this factory, since onCreate reads the arguments without a null
     * check.
     */
    public static final WebViewFragment newInstance(String url, String title, int zoomScale) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_URL, url);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putInt(EXTRA_ZOOMSCALE, zoomScale);
        webViewFragment.setArguments(bundle);
        return webViewFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.url = getArguments().getString(EXTRA_URL);
        this.title = getArguments().getString(EXTRA_TITLE);
        // A missing zoom scale reads as 0, which makes setInitialScale use the WebView's default
        // scale.
        this.zoomScale = getArguments().getInt(EXTRA_ZOOMSCALE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        this.webView = rootView.findViewById(R.id.web_view);
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        // setInitialScale takes a percentage; for example, 100 shows the page at its normal size.
        this.webView.setInitialScale(this.zoomScale);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request));
                // When no app on the device handles the URL, the link does nothing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true stops the WebView loading the link itself, whether or not an
                // outside app opened it.
                return true;
            }
        });

        // The first page loads here directly, not through shouldOverrideUrlLoading, so it stays
        // inside the view.
        this.webView.loadUrl(this.url);

        return rootView;
    }
}
