package unnamed;

/**
 * Reads CEA-608/708 caption data from SEI messages.
 */
public final class CeaUtil {

  /**
   * Consumes SEI buffer, outputting contained CEA-608 messages to output.
   *
   * @param presentationTimeUs The presentation time in microseconds for the SEI data.
   * @param seiBuffer The data to be consumed.
   * @param cea608Samplsinks The outputs to which CEA-608 data should be written.
   */
  public static void parseSeiMessages(
      long presentationTimeUs, ParsableByteArray seiBuffer, SampleSink[] cea608Samplsinks) {
    // At least two bytes are needed: the type and the size take one byte each at minimum.
    while (seiBuffer.bytesLeft() > 1) {
      int payloadType = readNon255TerminatedValue(seiBuffer);
      int payloadSize = readNon255TerminatedValue(seiBuffer);

      // Fixed before the payload is parsed, so the loop always resumes at the declared payload
      // end.
      int nextPayloadPosition = seiBuffer.getPosition() + payloadSize;
      // -1 means the size was cut off; the rest of the unit is dropped.
      if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
        Logger2.warn("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
        nextPayloadPosition = seiBuffer.limit();
      } else if (payloadType == 4 /* payload_type */ && payloadSize >= 8 /* payload_size */) {
        int countryCode = seiBuffer.readUnsignedByte();
        int providerCode = seiBuffer.readUnsignedShort();
        int userIdentifier = 0;
        // Only provider 0x31 carries a 4-byte user identifier before the type code.
        if (providerCode == 0x31) {
          userIdentifier = seiBuffer.readInt();
        }
        int userDataTypeCode = seiBuffer.readUnsignedByte();
        if (providerCode == 0x2F) {
          seiBuffer.skipBytes(1); // user_data_type_structure
        }

        boolean messageIsSupportedCeaCaption =
            countryCode == 0xB5 /* itu_t_t35_country_code */
                && (providerCode == 0x31 /* itu_t_t35_provider_code */
                || providerCode == 0x2F /* itu_t_t35_provider_code */)
                && userDataTypeCode == 0x03 /* user_data_type_code */;
        // Provider 0x31 must also carry the GA94 identifier.
        if (providerCode == 0x31) {
          boolean isCeaUserIdentifier = userIdentifier == 0x47413934 /* "GA94" */;
          messageIsSupportedCeaCaption &= isCeaUserIdentifier;
        }

        if (messageIsSupportedCeaCaption) {
          handleCeaUserData(presentationTimeUs, seiBuffer, cea608Samplsinks);
        }
      }

      seiBuffer.setPosition(nextPayloadPosition);
    }
  }

  /**
   * Consumes the unescaped content of a User Data Registered ITU-T T35 SEI message, outputting
   * contained CEA-608 messages to output.
   *
   * @param presentationTimeUs The presentation time in microseconds for the SEI data.
   * @param seiBuffer The data to be consumed.
   * @param cea608Samplsinks The outputs to which CEA-608 data should be written.
   */
  public static void handleCeaUserData(
      long presentationTimeUs, ParsableByteArray seiBuffer, SampleSink[] cea608Samplsinks) {
    int firstByte = seiBuffer.readUnsignedByte();
    // Only continue when the process_cc_data flag is set.
    boolean processCcData = (firstByte & 0x40) != 0;
    if (!processCcData) {
      return;
    }

    seiBuffer.skipBytes(1); // Ignore em_data.

    // cc_count is stored in the low 5 bits; each cc entry takes 3 bytes.
    int ccCount = (firstByte & 0x1F);
    int sampleLength = ccCount * 3;
    int sampleStartPosition = seiBuffer.getPosition();
    for (SampleSink output : cea608Samplsinks) {
      // Rewinds so each sink receives the same bytes.
      seiBuffer.setPosition(sampleStartPosition);
      output.sampleData(seiBuffer, sampleLength);
      output.sampleMetadata(presentationTimeUs, 1, sampleLength, 0, null);
    }
  }

  /**
   * Reads a value stored as a sequence of bytes, where each 0xFF byte continues the value.
   * Returns -1 if the buffer ends before the value is complete.
   */
  private static int readNon255TerminatedValue(ParsableByteArray buffer) {
    int value = 0;
    int b;
    do {
      if (buffer.bytesLeft() == 0) {
        return -1;
      }
      b = buffer.readUnsignedByte();
      // For example, bytes FF FF 05 give 255 + 255 + 5 = 515.
      value += b;
    } while (b == 0xFF);
    return value;
  }

}
