package app.device

/**
 * The scope that the collectors' providers are invoked in; they read nothing from it.
 */
interface LocationScope
