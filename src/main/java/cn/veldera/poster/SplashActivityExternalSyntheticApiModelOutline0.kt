/*
 * Declares an internal singleton object that holds no members.
 */
package cn.veldera.poster

internal object SplashActivityExternalSyntheticApiModelOutline0 {
}
