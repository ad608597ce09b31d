package co.valmera.app.data.model.tests

/** Server response model. */
class BatchTestModel
