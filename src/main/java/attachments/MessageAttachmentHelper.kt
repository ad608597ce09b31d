package attachments

/**
 * Handles the files attached to chat messages. DataManager receives it through its constructor;
 * AppModule binds MessageAttachmentHelperImpl to it.
 */
interface MessageAttachmentHelper
