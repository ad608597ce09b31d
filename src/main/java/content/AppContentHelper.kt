package content

import javax.inject.Inject

/**
 * The app's [ContentHelper], the one AppModule binds.
 */
class AppContentHelper @Inject constructor() : ContentHelper()
