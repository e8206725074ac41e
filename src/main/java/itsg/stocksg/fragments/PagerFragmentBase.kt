package itsg.stocksg.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * Base for pager pages that defer loading their data until the page is selected. The load then
 * runs at most once per created view.
 */
abstract class PagerFragmentBase : Fragment {
    private var isLoaded: Boolean = false
    private var defaultLoad: Boolean = false

    protected open fun getDefaultLoad(): Boolean {
        return defaultLoad
    }

    protected open fun setDefaultLoad(value: Boolean) {
        this.defaultLoad = value
    }

    constructor(defaultLoad: Boolean) : super() {
        this.defaultLoad = defaultLoad
    }

    //region Fragment Overrides
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(this.getFragmentResourceId(), container, false)
        // A freshly inflated view has no data yet, so the next selection must load again even if
        // an earlier view had loaded.
        isLoaded = false
        this.onCreateView(view)
        return view
    }
    //endregion

    /**
     * Register that this fragment is selected and that it should load resource accordingly
     */
    fun setFragmentSelected() {
        // Repeat selections are ignored until onCreateView resets the flag.
        if (!isLoaded) {
            this.onFragmentSelected()
            isLoaded = true
        }
    }

    protected abstract fun onCreateView(view: View?)

    protected abstract fun getFragmentResourceId(): Int

    /**
     * Override to load resource of this fragment when selected
     */
    protected abstract fun onFragmentSelected()
}
