/*
 * Shows the menu options it was constructed with as a vertical list and opens the chosen screen in
 * a separate activity. onCreateView inflates the binding and creates the layout manager, so both
 * exist before onViewCreated uses them. onViewCreated then builds the adapter from a copy of the
 * options and sets its click listener. Tapping an option that has a FragmentEnum starts
 * FragmentWrapperActivity with that enum under the "fragment" extra; options without one do
 * nothing.
 */
package com.draronor.platform.ui.other

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.draronor.platform.FragmentWrapperActivity
import com.draronor.platform.IrisMenuOption
import com.draronor.platform.databinding.FragmentOtherBinding

class OtherFragment(private val options: Array<IrisMenuOption> = arrayOf()) : Fragment() {

    private lateinit var binding: FragmentOtherBinding
    private var recyclerAdapter: OtherAdapter? = null
    private lateinit var viewManager: RecyclerView.LayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentOtherBinding.inflate(layoutInflater, container, false)
        viewManager = LinearLayoutManager(activity)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies the array into a new ArrayList because the adapter takes a mutable list.
        recyclerAdapter = OtherAdapter(options.toCollection(ArrayList<IrisMenuOption>()))
        binding.recycler.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = recyclerAdapter
            recyclerAdapter?.mItemClickListener = object : OtherAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, option: IrisMenuOption) {
                    option.fragmentEnum?.also { fragment -> openFragmentActivity(fragment) }

                }
            }
        }

    }

    private fun openFragmentActivity(type: FragmentEnum) {
        val intent = Intent(context, FragmentWrapperActivity::class.java)
        // The enum travels as a Serializable extra, so the receiving activity must read it back
        // with the same "fragment" key.
        intent.putExtra("fragment", type)
        startActivity(intent)
    }

}
