package hd

/** Will be one entry of the device store. */
class HdStoreItem
