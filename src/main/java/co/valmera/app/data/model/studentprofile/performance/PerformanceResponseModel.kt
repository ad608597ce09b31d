package co.valmera.app.data.model.studentprofile.performance

/** Server response model. */
class PerformanceResponseModel
