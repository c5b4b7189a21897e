/*
 * Shows a swipe-to-refresh, paged list of Reflection items backed by ReflectionsViewModel.
 * onCreateView inflates the binding and creates the layout manager, which onViewCreated later
 * reuses for the recycler and the scroll check. onViewCreated gets the view model and observes its
 * data, building the adapter on the first emission and replacing its dataset on later ones.
 * Scrolling to the end asks the view model for more, pulling down resets and refetches, and
 * tapping an item opens its URL in WebViewActivity. Deleting an item and opening the recording app
 * both wait for a confirmation alert.
 */
package com.draronor.platform.ui.reflections

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.draronor.android_sdk.model.Reflection
import com.draronor.platform.R
import com.draronor.platform.customViews.VerticalSpaceItemDecoration
import com.draronor.platform.databinding.FragmentReflectionsBinding
import com.draronor.platform.networking.Urls
import com.draronor.platform.ui.webview.WebViewActivity
import com.draronor.platform.ui.webview.WebViewFragment
import com.draronor.platform.utilities.Alerts

class ReflectionsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var viewModel: ReflectionsViewModel
    /**
     * Null until the first data emission for the current view; the observer uses this to choose
     * between building the adapter and updating it.
     */
    var recyclerAdapter: ReflectionsAdapter? = null
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var binding: FragmentReflectionsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReflectionsBinding.inflate(layoutInflater, container, false)
        viewManager = LinearLayoutManager(activity)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        this.viewModel = ViewModelProviders.of(this).get(ReflectionsViewModel::class.java)

        // Observing with viewLifecycleOwner ties updates to this view's lifecycle. Every emission
        // also stops the refresh spinner, whether it came from a pull or from paging.
        viewModel.data.observe(viewLifecycleOwner, Observer { dataset ->
            binding.swipeContainer.isRefreshing = false

            if (recyclerAdapter != null) {
                // The emitted list is copied into a new ArrayList before the adapter gets it.
                recyclerAdapter?.dataset = ArrayList(dataset)
                recyclerAdapter?.notifyDataSetChanged()
            } else {
                recyclerAdapter = ReflectionsAdapter(ArrayList(dataset))

                binding.reflectionsRecycler.apply {
                    setHasFixedSize(true)
                    layoutManager = viewManager
                    adapter = recyclerAdapter
                }

                // Added only in the branch that builds the adapter, so later emissions don't stack
                // more spacing.
                binding.reflectionsRecycler.addItemDecoration(VerticalSpaceItemDecoration(20))

                recyclerAdapter?.mItemClickListener = object : ReflectionsAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int, reflection: Reflection) {
                        openReflectionView(reflection)
                    }

                    override fun onItemDeleteClick(position: Int, reflection: Reflection) {
                        Alerts.showChooseError(activity!!, resources.getString(
                                R.string.reflections_delete_prompt
                        ), null, {
                            // The view model deletes the item, and the adapter drops the row at
                            // the tapped position right away rather than waiting for a new
                            // emission.
                            viewModel.delete(reflection)
                            recyclerAdapter?.deleteItem(position)
                        })
                    }
                }
            }
        })

        binding.reflectionsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = viewManager.childCount
                val totalItemCount = viewManager.itemCount
                val pastVisibleItems = (viewManager as LinearLayoutManager).findFirstVisibleItemPosition()

                print("$visibleItemCount - $totalItemCount")
                // Load the next page once the end of the list is visible
                if (pastVisibleItems + visibleItemCount == totalItemCount) {
                    viewModel.fetchReflections()
                }

                Log.d("iris", "$visibleItemCount - $totalItemCount - $pastVisibleItems")
            }
        })

        binding.fab.setOnClickListener {
            context?.let {
                Alerts.showChooseError(it, it.getString(R.string.reflections_open_record_app_alert), null, {
                    viewModel.openRecordingApp()
                })
            }
        }

        binding.swipeContainer.setOnRefreshListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // a new view gets a new adapter
        recyclerAdapter = null
    }

    fun openReflectionView(reflection: Reflection) {
        val intent = Intent(requireActivity(), WebViewActivity::class.java)
        intent.putExtra(WebViewFragment.REFLECTION_URL, Urls.reflectionUrl(reflection.id, requireContext()))
        activity?.startActivity(intent)
    }

    override fun onRefresh() {
        // The spinner started by the pull is cleared by the data observer once the refetched list
        // arrives.
        viewModel.resetAndFetchReflections()
    }
}
