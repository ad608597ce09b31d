package co.valmera.app.data.model.cms.test

/** Server response model. */
class TestInstructionsResponse
