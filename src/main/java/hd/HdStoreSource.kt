package hd

import javax.inject.Inject

/** Will be where the device store reads from; ActivityModule binds it to HdStore. */
class HdStoreSource<T> @Inject constructor() : HdStore<T>
