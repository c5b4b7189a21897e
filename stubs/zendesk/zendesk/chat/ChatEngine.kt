// Stand-in for the Zendesk chat SDK's zendesk.chat.ChatEngine, which no package registry here serves.
// Written from this app's calls only (see README: stand-ins).
package zendesk.chat

class ChatEngine private constructor() {

    companion object {
        @JvmStatic
        fun engine() = ChatEngine()
    }
}
