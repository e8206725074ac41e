/*
 * Shows one announcement: its page loads in a WebView with JavaScript on, and its documents fill a
 * list below it. The URL and documents are kept in the arguments bundle and are read from it on
 * every access. onCreateView inflates the layout, sets up the list and its adapter, installs a
 * WebViewClient that sends any link containing ".pdf" to an outside app, loads the URL, and then
 * calls populateAnnouncementFiles to copy the documents into the adapter. The file list and the
 * count label are both set to GONE, so they are filled but not shown.
 */
package itsg.stocksg.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import itsg.stocksg.R
import itsg.stocksg.adapters.DocumentListAdapter
import itsg.stocksg.model.Document

import java.util.Locale

/**
 * Each of these getters runs findViewById on every access; nothing is cached.
 */
private val View.listAnnouncementFile: RecyclerView
    get() = findViewById(R.id.listAnnouncementFile)
private val View.webView: WebView
    get() = findViewById(R.id.webView)
private val View.txtNumberOfFiles: AppCompatTextView
    get() = findViewById(R.id.txtNumberOfFiles)

class AnnouncementDetailFragment() : Fragment(){
    // Kept in the arguments, so that the fragment the system makes again after a restart has them.
    private val announcementUrl: String get() = arguments!!.getString("announcementUrl")!!
    // A fragment built with the empty constructor and given no arguments throws here on first use.
    private val documents: List<Document> get() = arguments!!.getParcelableArrayList<Document>("documents")!!

    // The list is copied into an ArrayList because the Bundle method accepts only that type.
    constructor(announcementUrl: String, documents: List<Document>) : this() {
        arguments = Bundle().apply { putString("announcementUrl", announcementUrl); putParcelableArrayList("documents", ArrayList(documents)) }
    }

    private lateinit var contentView:View
    private lateinit var documentListAdapter: DocumentListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_announcementdetail,container,false)


        contentView.listAnnouncementFile?.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL,false)


        // The divider takes the layout manager's vertical orientation, so it draws lines between
        // rows.
        val divider = DividerItemDecoration(contentView.listAnnouncementFile?.context, (contentView.listAnnouncementFile?.layoutManager as LinearLayoutManager).orientation)
        contentView.listAnnouncementFile?.addItemDecoration(divider)

        // The adapter must be assigned here before populateAnnouncementFiles runs, because that
        // method uses the lateinit field.
        documentListAdapter = DocumentListAdapter(activity!!)
        contentView?.listAnnouncementFile?.adapter = documentListAdapter

        contentView.listAnnouncementFile.visibility = View.GONE
        contentView.webView.settings.javaScriptEnabled = true
        contentView.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {

                // The check is a case-insensitive substring match on the whole URL. For example, a
                // path ending "/Report.PDF" lowercases to "/report.pdf" and matches, and so does
                // ".pdf" anywhere in a query string.
                if (request.url.toString().toLowerCase(Locale.getDefault()).contains(".pdf"))
                {
                    //open PDF in external app
                    val browserIntent = Intent(Intent.ACTION_VIEW, request.url)
                    // When no installed app can handle the intent, the link does nothing.
                    try {
                        startActivity(browserIntent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    // Returning true keeps the WebView from loading the PDF, which it cannot show.
                    return true
                }
                else // let the webview handle other urls
                {
                    // For every other link, the base WebViewClient behaviour applies and the
                    // WebView loads the link itself.
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
        // The client is set before the load, so links followed from this page go through the PDF
        // check.
        contentView.webView.loadUrl(announcementUrl)

        contentView.txtNumberOfFiles.visibility = View.GONE

        populateAnnouncementFiles()

        return contentView
    }

    private fun populateAnnouncementFiles() {
        // With three documents, the label reads "No of files: 3".
        contentView.txtNumberOfFiles.text = String.format("No of files: %s", documents.size)

        // Clearing before adding replaces the list rather than appending to it. The full-data
        // notify redraws every row.
        documentListAdapter.items.clear()
        documentListAdapter.items.addAll(documents)
        documentListAdapter.notifyDataSetChanged()
    }

}
