/*
 * Builds the bottom navigation bar from the user's learning type and keeps one page per entry
 * attached but hidden, showing only the selected one. onCreate empties the menu and waits for
 * MainViewModel to publish a learning type. Each value rebuilds the bar through loadBottomBar,
 * which removes every fragment, adds the chosen entries, folds any overflow into a More entry, and
 * makes item selection hide the active page and show the picked one. The active field is shared by
 * that listener and onBackPressed. onResume sends the user to sign-in when the token needs
 * renewal.
 */
package com.draronor.platform

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.draronor.android_sdk.data.user.IrisUserResponse.LearningType
import com.draronor.platform.managers.AuthManager
import com.draronor.platform.networking.Urls
import com.draronor.platform.ui.notifications.NotificationsFragment
import com.draronor.platform.ui.other.FragmentEnum
import com.draronor.platform.ui.other.OtherFragment
import com.draronor.platform.ui.reflections.ReflectionsFragment
import com.draronor.platform.ui.settings.SettingsFragment
import com.draronor.platform.ui.signin.SignInActivity
import com.draronor.platform.ui.webview.WebViewFragment

class MainActivity : AppCompatActivity() {
    private lateinit var viewModel: MainViewModel
    private lateinit var navView: BottomNavigationView
    private val fm: FragmentManager = supportFragmentManager

    private var _fragmentId: Int = 1
    /**
     * Each read pre-increments the counter, so ids start at 2 and never repeat: options get 2 to
     * 8, studentOptions 9 to 11, and each More entry the next free value.
     */
    private val fragmentId get() = ++_fragmentId

    private val options = arrayOf(
        IrisMenuOption(
            R.drawable.baseline_movie_24,
            R.string.title_reflections,
            fragmentId,
            ReflectionsFragment(),
            FragmentEnum.REFLECTIONS
        ),
        IrisMenuOption(
            R.drawable.baseline_groups_24,
            R.string.title_groups,
            fragmentId,
            WebViewFragment(Urls.groupsUrl(this)),
            FragmentEnum.GROUPS
        ),
        IrisMenuOption(
            R.drawable.baseline_question_answer_black_24,
            R.string.title_rooms,
            fragmentId,
            WebViewFragment(Urls.roomsUrl(this)),
            FragmentEnum.ROOMS
        ),
        IrisMenuOption(
            R.drawable.baseline_question_answer_black_24,
            R.string.title_notifications,
            fragmentId,
            NotificationsFragment(),
            FragmentEnum.NOTIFICATIONS
        ),
        IrisMenuOption(
            R.drawable.ic_home_black_24dp,
            R.string.title_home,
            fragmentId,
            WebViewFragment(),
            FragmentEnum.HOME
        ),
        IrisMenuOption(
            R.drawable.baseline_list_24,
            R.string.title_forms,
            fragmentId,
            WebViewFragment(Urls.formsUrl(this)),
            FragmentEnum.FORMS
        ),
        IrisMenuOption(
            R.drawable.baseline_settings_24,
            R.string.title_settings,
            fragmentId,
            SettingsFragment(),
            FragmentEnum.SETTINGS
        ),
    )

    private val studentOptions = arrayOf(
        IrisMenuOption(
            R.drawable.baseline_groups_24,
            R.string.title_groups,
            fragmentId,
            WebViewFragment(Urls.groupsUrl(this)),
            FragmentEnum.GROUPS
        ),
        IrisMenuOption(
            R.drawable.baseline_question_answer_black_24,
            R.string.title_rooms,
            fragmentId,
            WebViewFragment(Urls.roomsUrl(this)),
            FragmentEnum.ROOMS
        ),
        IrisMenuOption(
            R.drawable.baseline_settings_24,
            R.string.title_settings,
            fragmentId,
            SettingsFragment(),
            FragmentEnum.SETTINGS
        ),
    )

    /**
     * Only a starting value; every loadBottomBar call sets it to the first page it shows.
     */
    private var active: Fragment = options.first().fragment


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        navView = findViewById(R.id.nav_view)
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        navView.menu.clear()

        // Each posted learning type rebuilds the whole bar; until the first value arrives, the
        // menu stays empty.
        viewModel.learningType.observe(this) {learningType->
            loadBottomBar(learningType)
        }

        viewModel.loadInfoUser()
    }

    private fun loadBottomBar(learningType: LearningType) {
        // NONE gets the same full list as TEACHER.
        val optionsToLoad : Array<IrisMenuOption> = when (learningType) {
            LearningType.TEACHER -> options
            LearningType.LEARNER -> studentOptions
            LearningType.NONE -> options
        }
        // the bar and its pages are built anew each time: none kept from a recreated screen or an earlier load
        navView.menu.clear()
        fm.fragments.forEach { fm.beginTransaction().remove(it).commit() }

        val options = if (optionsToLoad.size > navView.maxItemCount) {
            // Taking N + 1 because we need space for the
            // additional 'More' button.
            val takeN = optionsToLoad.size - navView.maxItemCount + 1
            // The pages listed under More come from the full options array, from index
            // maxItemCount - 1 on, whichever list was chosen.
            this.options.drop(navView.maxItemCount - 1)
                .let { moreOptions ->
                    // Removing the menu items that should overflow
                    // and placing them into a new menu item called 'More'!
                    optionsToLoad.dropLast(takeN) + IrisMenuOption(
                        R.drawable.baseline_settings_24,
                        R.string.title_more,
                        fragmentId,
                        OtherFragment(moreOptions.toTypedArray()),
                    )
                }.let {
                    // Finally, turning array list back to a normal array
                    it.toTypedArray()
                }
        } else {
            optionsToLoad
        }

        // Every page is added once, tagged with its index, and hidden right away; its menu item
        // uses the option's id so the listener can find it again.
        for (item in options.withIndex()) {
            navView.menu
                .add(0, item.value.id, 0, item.value.title)
                .setIcon(item.value.drawable)

            val fragment = item.value.fragment
            fm.beginTransaction().add(R.id.nav_host_fragment, fragment, item.index.toString())
                .hide(fragment).commit()
        }

        // Only the first entry's page is visible after a rebuild. Selection then toggles
        // visibility instead of replacing fragments, so hidden pages stay attached.
        active = options.first().fragment
        fm.beginTransaction().show(active).commit()

        navView.setOnNavigationItemSelectedListener { menuItem ->
            fm.beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .let { transaction ->
                    options.first { it.id == menuItem.itemId }.fragment.also {
                        transaction
                            .hide(active)
                            .show(it)
                            .commit()
                        // active changes only after hide(active) is queued, so the old page is the
                        // one hidden, and the next selection or back press acts on the page now
                        // shown.
                        active = it
                    }
                    true
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // A token that needs renewal logs the user out and replaces this screen with sign-in;
        // finish keeps back from returning here.
        if (AuthManager.getInstance().shouldUpdateToken) {
            AuthManager.getInstance().logout(this)

            Intent(this, SignInActivity::class.java).also {
                startActivity(it)
                finish()
            }
        }
    }

    /**
     * Back first steps through the web history of the shown WebViewFragment; other pages, or a
     * history at its start, fall back to the default handling.
     */
    override fun onBackPressed() {
        (active as? WebViewFragment)?.let { sf ->
            if (sf.canGoBack()) {
                sf.goBack()
            } else {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }
}
