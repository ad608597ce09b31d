package resource

/**
 * The result of one API call, as an endpoint returning LiveData delivers it: [data] is the parsed
 * body and [error] is null when the call succeeded; otherwise [error] says why it failed.
 */
class ApiResource<T>(val data: T, val error: Throwable?)
