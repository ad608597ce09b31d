package attachments

import javax.inject.Inject

/**
 * The app's [MessageAttachmentHelper], the one AppModule binds.
 */
class MessageAttachmentHelperImpl @Inject constructor() : MessageAttachmentHelper
