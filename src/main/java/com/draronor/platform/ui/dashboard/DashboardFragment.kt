/*
 * Builds the dashboard screen: onCreateView obtains the fragment's DashboardViewModel, inflates
 * the layout and copies each value of the model's text LiveData into the text view.
 */
package com.draronor.platform.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.draronor.platform.R

class DashboardFragment : Fragment() {

    private lateinit var dashboardViewModel: DashboardViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so a configuration change returns the same model.
        dashboardViewModel =
            ViewModelProviders.of(this).get(DashboardViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_dashboard, container, false)
        val textView: TextView = root.findViewById(R.id.text_dashboard)
        // Tied to the view lifecycle, so updates stop once this view is destroyed.
        dashboardViewModel.text.observe(viewLifecycleOwner){
            textView.text = it
        }
        return root
    }
}
