// Stand-in for the Zendesk chat SDK's zendesk.chat.ChatConfiguration, which no package registry here serves.
// Written from this app's calls only (see README: stand-ins).
package zendesk.chat

class ChatConfiguration private constructor(val preChatFormEnabled: Boolean, val agentAvailabilityEnabled: Boolean) {

    class Builder {
        private var preChatFormEnabled = true
        private var agentAvailabilityEnabled = true

        fun withPreChatFormEnabled(enabled: Boolean) = apply { preChatFormEnabled = enabled }

        fun withAgentAvailabilityEnabled(enabled: Boolean) = apply { agentAvailabilityEnabled = enabled }

        fun build() = ChatConfiguration(preChatFormEnabled, agentAvailabilityEnabled)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
