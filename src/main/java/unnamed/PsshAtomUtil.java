/*
 * Reads a byte array as a pssh atom and returns its system UUID, or null when any header, version
 * or size check fails. A parsed atom keeps only its UUID.
 */
package unnamed;

import java.util.UUID;

public final class PsshAtomUtil {

    private static class PsshInfo {

        private final UUID uuid;

        public PsshInfo(UUID uuid, int version, byte[] schemeData) {
            this.uuid = uuid;
        }
    }

    private static PsshInfo parsePsshAtom(byte[] atom) {
        ParsableByteArray atomData = new ParsableByteArray(atom);
        if (atomData.d() < 32) {
            return null;
        }
        atomData.M(0);
        // 1886614376 is the "pssh" atom type
        if (atomData.k() != atomData.a() + 4 || atomData.k() != 1886614376) {
            return null;
        }
        int psshVersion = AtomUtil.parseVersion(atomData.k());
        if (psshVersion > 1) {
            Logger2.log("PsshAtomUtil", "Unsupported pssh version: " + psshVersion);
            return null;
        }
        // The UUID is built from two consecutive s() values, with the first as the high half.
        UUID uuid = new UUID(atomData.s(), atomData.s());
        if (psshVersion == 1) {
            // Only version 1 calls N with 16 times the D() value, before the data size is read.
            atomData.N(atomData.D() * 16);
        }
        int dataSize = atomData.D();
        if (dataSize != atomData.a()) {
            return null;
        }
        byte[] data = new byte[dataSize];
        atomData.h(data, 0, dataSize);
        return new PsshInfo(uuid, psshVersion, data);
    }

    public static UUID parseSystemId(byte[] atom) {
        PsshInfo psshAtom = parsePsshAtom(atom);
        if (psshAtom == null) {
            return null;
        }
        return psshAtom.uuid;
    }

}
