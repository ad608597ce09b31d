package co.valmera.app

/** Will describe this build (version, flavour); for now an injection target of AppComponent. */
class ValmeraBuildInfo
