package com.draronor.platform.ui.notifications

import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.Center
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.draronor.android_sdk.data.notifications.Notification

@Composable
fun HtmlText(text: String, modifier: Modifier = Modifier, viewModifier: ViewGroup.LayoutParams? = null) =
        AndroidView({ context -> TextView(context) }, modifier) {
            it.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            if(viewModifier!=null)it.layoutParams=viewModifier
        }

@Composable
fun NotificationRow(item: Notification,action: () -> Unit) = CardView {
    Row(modifier = Modifier.wrapContentSize(Center)) {
        if(item.important) PriorityIcon(modifier = Modifier.weight(0.1f))
        else Spacer(modifier = Modifier.weight(0.1f))
        Column(modifier = Modifier.weight(0.9f)) {
            HtmlText(
                    item.message,
                )
            Spacer(modifier = Modifier.height(6.dp))
            Text(item.sender, fontWeight = FontWeight.Bold)
            var acceptString: String = "Accept"
            if (item.action.isNotEmpty()) acceptString = item.action[0]!!
            Button(modifier = Modifier.fillMaxWidth(), onClick = { action() }) {
                Text(text = acceptString)
            }
        }
    }
}

@Composable
fun RequestRow(item: Notification, action: (Boolean) -> Unit = {}) {
    CardView(0.5f) {
        Row(modifier = Modifier.wrapContentSize(Center)) {
            if(item.important) PriorityIcon(modifier = Modifier.weight(0.1f))
            else Spacer(modifier = Modifier.weight(0.1f))
            Column(modifier = Modifier.weight(0.9f)) {
                HtmlText(
                        item.message,
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(item.sender, fontWeight = FontWeight.Bold)

                Spacer(modifier = Modifier.height(6.dp))
                var acceptString: String = "Accept"
                if (item.action.isNotEmpty()) acceptString = item.action[0]!!
                Row(modifier = Modifier.fillMaxWidth()) {
                    Button(modifier = Modifier.fillMaxWidth(), onClick = { action(true) }) {
                        Text(text = acceptString)

                    }
                }
                // Only important requests offer a reject option
                if (item.important) {
                    var rejectString: String = "Reject"
                    if (item.action.count() > 1) rejectString = item.action[1]!!
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Button(modifier = Modifier.fillMaxWidth(), onClick = { action(false) }) {
                            Text(text = rejectString)
                        }
                    }
                }
            }
        }
    }

}

@Composable
fun NotificationsView(viewModel: NotificationsViewModel) {
    val notifications = viewModel.notifications
    LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        // Both rows accept the notification, whichever button of a request is pressed
        items(notifications.filter { it._isRequest == true }) {
            RequestRow(it) { _ -> viewModel.accept(it) }
        }
        items(notifications.filter { it._isRequest != true }) {
            NotificationRow(it) { viewModel.accept(it) }
        }
    }
}
