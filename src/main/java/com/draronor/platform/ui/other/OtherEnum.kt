/*
 * Maps each FragmentEnum value to a newly built fragment. Forms, groups and rooms get web views
 * whose URLs are built from the given context, and home gets a web view with no URL. The when has
 * no else branch, so a new enum value fails to compile until it gets a branch here.
 */
package com.draronor.platform.ui.other

import android.content.Context

import androidx.fragment.app.Fragment

import com.draronor.platform.networking.Urls
import com.draronor.platform.ui.notifications.NotificationsFragment
import com.draronor.platform.ui.reflections.ReflectionsFragment
import com.draronor.platform.ui.settings.SettingsFragment
import com.draronor.platform.ui.webview.WebViewFragment

fun FragmentEnum.fragment(context: Context): Fragment {
    return when (this) {
        FragmentEnum.NOTIFICATIONS -> NotificationsFragment()
        FragmentEnum.FORMS -> WebViewFragment(Urls.formsUrl(context))
        FragmentEnum.GROUPS -> WebViewFragment(Urls.groupsUrl(context))
        FragmentEnum.ROOMS -> WebViewFragment(Urls.roomsUrl(context))
        FragmentEnum.SETTINGS -> SettingsFragment()
        FragmentEnum.REFLECTIONS -> ReflectionsFragment()
        FragmentEnum.HOME -> WebViewFragment()
    }
}
