package co.valmera.app.ui.common.pdfview

import co.valmera.app.ui.base.PlainScreenActivity

/** A document's viewer (PARAM_DOC_URL); for now it shows what it was opened with. */
class PdfViewerActivity : PlainScreenActivity()
