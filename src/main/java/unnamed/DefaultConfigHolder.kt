/*
 * Supplies a fixed default AppVersion built from three integers.
 */
package unnamed

private object DefaultConfigHolder{
    @JvmStatic
    fun defaultConfig(): AppVersion = AppVersion(1, 4, 20)
}
