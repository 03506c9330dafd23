/*
 * Packs a major.minor.patch version into one Int, so ordering, equality and hashing all work on
 * that single number.
 */
package unnamed

class AppVersion(private val major: Int, private val minor: Int, private val patch: Int) :
    Comparable<AppVersion> {

    private val packed = pack(major, minor, patch)

    private fun pack(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // Each part takes one byte, so 1.2.3 packs to 65536 + 512 + 3 = 66051. Out-of-range parts
        // make require throw IllegalArgumentException during construction.
        return (major shl 16) + (minor shl 8) + patch
    }

    /**
     * Packed values lie in 0..16777215, so the difference cannot overflow, and its sign orders the
     * two versions.
     */
    override fun compareTo(other: AppVersion): Int = packed - other.packed

    override fun equals(other: Any?): Boolean = ((this === other) || ((other is AppVersion) && (this.packed == other.packed)))

    override fun hashCode(): Int = packed

    override fun toString(): String = "$major.$minor.$patch"

    companion object {
        @JvmField
        val DEFAULT: AppVersion = defaultConfig()
    }

}
