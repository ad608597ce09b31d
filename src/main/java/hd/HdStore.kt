package hd

/** A device store of items of type T; ActivityModule hands it out. */
interface HdStore<T>
