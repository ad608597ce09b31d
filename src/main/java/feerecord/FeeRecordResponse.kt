package feerecord

/** Server response model. */
class FeeRecordResponse
