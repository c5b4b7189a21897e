/*
 * Draws the notifications screen in Compose: a header, then one lazy list of cards holding the
 * model's requests followed by its notifications. RequestRow offers Accept and Reject, and
 * NotificationRow offers Open; each click launches a coroutine in the model's viewModelScope that
 * calls notificationsRepo. HtmlText renders each card's body, or its title when body is null, as
 * HTML in a TextView.
 */
package com.draronor.platform.ui.notifications

import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.viewModelScope
import com.draronor.android_sdk.data.notifications.Notification
import com.draronor.platform.R
import com.draronor.platform.customViews.HeaderView
import com.draronor.platform.customViews.IrisButton
import com.draronor.platform.customViews.IrisButtonType
import kotlinx.coroutines.launch
import java.util.Date

@Composable
fun NotificationsView(viewModel: NotificationsViewModel) {

	// This sits outside the LazyColumn, so it does not scroll with the rows.
	HeaderView("Notifications")

	// contentPadding insets the rows by 17dp inside the scroll area, and spacedBy puts 17dp only
	// between consecutive rows.
	LazyColumn(
        Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.background_color)),
        verticalArrangement = Arrangement.spacedBy(17.dp),
        contentPadding = PaddingValues(17.dp)
    ) {
        // No key is given, so rows are tracked by position, and all requests are listed before any
        // notifications.
        items(viewModel.requests) { notification ->
            RequestRow(
                notification = notification,
                action = {
                    viewModel.viewModelScope.launch {
                        // it is true for Accept and false for Reject; the notification is removed
                        // first and then the answer is sent, in that order within one coroutine.
                        viewModel.notificationsRepo.removeNotification(notification)
                        viewModel.notificationsRepo.sendResponse(notification, it)
                    }
                }
            )
        }
        items(viewModel.notifications) { notification ->
            NotificationRow(
                notification = notification,
                action = {
                    viewModel.viewModelScope.launch {
                        // Open sends true and does not remove the notification.
                        viewModel.notificationsRepo.sendResponse(notification, true)
                    }
                }
            )
        }
    }
}

/**
 * Card for a notification that awaits a decision; action receives true from Accept and false from
 * Reject.
 */
@Composable
fun RequestRow(
    notification: Notification,
    action: (Boolean) -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp)
    ) {
        Column(
            modifier = Modifier
		        .padding(18.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            // no weight: the list gives the card no height to share out
            HtmlText(
                text = notification.body ?: notification.title,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Each button has weight 0.5f, so after the 10dp spacer they split the rest equally: a
            // 300dp inner width gives (300 - 10) / 2 = 145dp each.
            Row (
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // remember keyed on action keeps the same onClick lambda until a different action
                // is passed in.
                IrisButton(
                    type = IrisButtonType.GREEN,
                    text = "Accept",
                    modifier = Modifier
                        .height(36.dp)
                        .weight(0.5f)
                        .align(Alignment.CenterVertically),
                    shape = RoundedCornerShape(12.dp),
                    onClick = remember(action) {
                        {
                            action(true)
                        }
                    }
                )

                Spacer(modifier = Modifier.width(10.dp))

                IrisButton(
                    type = IrisButtonType.RED,
                    text = "Reject",
                    modifier = Modifier
                        .height(36.dp)
                        .weight(0.5f)
                        .align(Alignment.CenterVertically),
                    shape = RoundedCornerShape(12.dp),
                    onClick = remember(action) {
                        {
                            action(false)
                        }
                    }
                )
            }
        }
    }
}

/**
 * Card for a notification that only needs opening; action takes no argument.
 */
@Composable
fun NotificationRow(
    notification: Notification,
    action: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
		        .padding(18.dp)
                .fillMaxWidth(),
        ) {
            // With weight 1f, the text gets whatever width the spacer and button leave.
            HtmlText(
                text = notification.body ?: notification.title,
                modifier = Modifier.weight(1f)
            )

            Spacer(modifier = Modifier.width(10.dp))

            // The button takes a quarter of the width it is offered and is centred vertically
            // against the text.
            IrisButton(
                type = IrisButtonType.BLUE,
                text = "Open",
                modifier = Modifier
                    .height(36.dp)
                    .fillMaxWidth(0.25f)
                    .align(Alignment.CenterVertically),
                shape = RoundedCornerShape(12.dp),
                onClick = remember(action) {
                    {
                        action()
                    }
                }
            )
        }
    }
}

/**
 * Shows HTML by handing it to an android.widget.TextView through AndroidView, since HtmlCompat
 * produces a Spanned for that view rather than Compose text.
 */
@Composable
fun HtmlText(text: String, modifier: Modifier = Modifier) {
    // factory creates the TextView once, and the update lambda is remembered per text value;
    // compact mode separates block elements with a single line break.
    AndroidView(
		factory = ::TextView,
		modifier = modifier,
		update = remember(text) {
			{ it.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT) }
		}
	)
}

/**
 * Design-time preview of one RequestRow whose action does nothing.
 */
@Preview
@Composable
fun RequestRowPreview() {
    RequestRow(
		notification = Notification(
			0,
			"title",
			null,
			Date(),
			Notification.LinkType.ACCEPT_REJECT,
			null,
			"body"
		),
		action = {}
    )
}
