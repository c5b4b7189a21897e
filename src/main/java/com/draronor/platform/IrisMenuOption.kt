/*
 * Holds one bottom-bar entry: icon and title resource ids, menu item id and page.
 */
package com.draronor.platform

import androidx.fragment.app.Fragment
import com.draronor.platform.ui.other.FragmentEnum

data class IrisMenuOption(val drawable: Int, val title: Int, val id: Int, val fragment: Fragment, val fragmentEnum: FragmentEnum? = null)
