// Stand-in for the Zendesk messaging SDK's zendesk.messaging.MessagingActivity, which no package registry here
// serves: a plain support-chat screen with no chat service behind it. Written from this app's calls only.
package zendesk.messaging

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

class MessagingActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "Support chat"
            gravity = Gravity.CENTER
        })
    }

    class Builder {
        /**
         * The engines are ignored here, unlike the real builder, which uses them.
         */
        fun withEngines(vararg engines: Any) = this

        fun show(context: Context, vararg configurations: Any) {
            context.startActivity(Intent(context, MessagingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
