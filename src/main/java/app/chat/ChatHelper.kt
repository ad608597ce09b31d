package app.chat

/** Will be the chat helper; for now an injection target of AppComponent. */
class ChatHelper
