package app.bridge

// An error that handleRequest replies with as [code, errorMessage, details].
class PluginException(val code: String, val errorMessage: String?, val details: Any?) : Throwable(errorMessage)
