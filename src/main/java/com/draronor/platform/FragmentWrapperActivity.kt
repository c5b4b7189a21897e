/*
 * Hosts one page, chosen by the FragmentEnum sent in the "fragment" extra and built through its
 * fragment(this) extension, inside frame_fragment. The built page is kept so back presses can
 * first walk a WebViewFragment's history before the activity closes.
 */
package com.draronor.platform

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.draronor.platform.ui.other.FragmentEnum
import com.draronor.platform.ui.other.fragment
import com.draronor.platform.ui.webview.WebViewFragment

class FragmentWrapperActivity : AppCompatActivity() {
    private var fragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_wrapper)
        // A missing extra, or one of another type, gives null, so no page is added and the frame
        // stays empty.
        val fc = intent.getSerializableExtra("fragment") as? FragmentEnum

        fc?.let {
            it.fragment(this).let {frag->
                fragment = frag

                supportFragmentManager.beginTransaction().also {ft->
                    ft.replace(R.id.frame_fragment, frag)
                    ft.addToBackStack(null)
                }.commit()
            }
        }
    }

    /**
     * This handler calls finish instead of the default back handling, so the back stack entry
     * added in onCreate is never popped one step at a time.
     */
    override fun onBackPressed() {
        (fragment as? WebViewFragment)?.let { sf->
            if (sf.canGoBack()) {
                sf.goBack()
            } else {
                finish()
            }
        } ?: finish()
    }
}
