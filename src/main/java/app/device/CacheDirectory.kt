package app.device

/**
 * The directory that cached files are read from.
 */
class CacheDirectory(val cacheDir: String?)
