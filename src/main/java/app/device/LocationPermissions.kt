/*
 * Two stateless singletons stand for the fine and coarse location permissions.
 */
package app.device

/**
 * The location permissions that LocationPermissionsLambda finds granted.
 */
object FineLocationPermission

object CoarseLocationPermission
