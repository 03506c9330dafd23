/*
 * Parses the three Vorbis header packets, then rewrites each audio packet so it ends with its
 * sample count. readHeaders passes each packet to readSetupHeaders, which stores the
 * identification header, then the comment header, and returns a VorbisSetup only on the third
 * packet. readHeaders builds the audio format once setup exists and returns false on later calls.
 * preparePayload uses the stored modes and block sizes to compute and append the count, with
 * previousPacketSamples and firstPacket carrying state between packets; reset and onSeekEnd reset
 * that state.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;

import java.util.ArrayList;

/**
 * Reads the Vorbis setup headers and prepares Vorbis audio packets.
 */
final class VorbisReader extends PacketReader {
   
   /**
    * Null until all three headers are read; preparePayload dereferences it, so audio packets must
    * only arrive after the headers.
    */
   private VorbisSetup setup;
   private int previousPacketSamples;
   /**
    * While false, the next audio packet reports zero samples; preparePayload sets it to true after
    * every audio packet.
    */
   private boolean firstPacket;
   private VorbisHeaders.IdentificationHeader identificationHeaderInfo;
   private VorbisHeaders.CommentHeader commentHeaderInfo;
   
   /**
    * A data class that contains setup data for vorbis decoding.
    */
   static final class VorbisSetup {
      public final VorbisHeaders.IdentificationHeader identificationHeader;
      public final byte[] setupHeaderBytes;
      public final VorbisHeaders.Mode[] modes;
      public final int modeBits;
      
      public VorbisSetup(
              VorbisHeaders.IdentificationHeader identificationHeader,
              VorbisHeaders.CommentHeader iLdMode,
              byte[] setupHeaderBytes,
              VorbisHeaders.Mode[] modes,
              int modeBits) {
         this.identificationHeader = identificationHeader;
         this.setupHeaderBytes = setupHeaderBytes;
         this.modes = modes;
         this.modeBits = modeBits;
      }
   }
   
   @Override
   protected void onSeekEnd(long timeUs) {
      super.onSeekEnd(timeUs);
      // Seeking to time zero behaves like a fresh start, so the first packet afterwards reports
      // zero samples; any other position allows a count.
      firstPacket = timeUs != 0;
      // With no identification header yet, the previous size falls back to 0.
      previousPacketSamples = identificationHeaderInfo != null ? identificationHeaderInfo.blockSize0 : 0;
   }
   
   @Override
   protected long preparePayload(ParsableByteArray packet) {
      byte packetByte = packet.data[0];
      // In Vorbis, packets with the lowest bit set are header packets, so they get -1 instead of a
      // sample count.
      if ((packetByte & 0x01) == 1) {
         return -1;
      }
      
      int packetMode = getBlockSize(packet.data[0], setup);
      // Example: a previous block of 256 and a current block of 2048 give (256 + 2048) / 4 = 576
      // samples; the first packet after a reset gives 0.
      int packetSamples = firstPacket ? (previousPacketSamples + packetMode) / 4 : 0;
      // The count is appended after the packet data, not written over it.
      writeUint32LE(packet, packetSamples);
      firstPacket = true;
      previousPacketSamples = packetMode;
      return packetSamples;
   }
   
   @Override
   protected boolean readHeaders(ParsableByteArray packet, long position, PacketReader.SetupData setupData) throws ParserException {
      // Once setup exists the headers are complete, so every later call returns false without
      // reading the packet.
      if (setup != null) {
         return false;
      }
      
      setup = readSetupHeaders(packet);
      // The identification and comment packets leave setup null, so the method returns true
      // without setting a format.
      if (setup == null) {
         return true;
      }
      
      // The identification header data and the full setup packet are passed as codec
      // initialization data, in that order.
      ArrayList<byte[]> codecInitializationData = new ArrayList<>();
      codecInitializationData.add(setup.identificationHeader.data);
      codecInitializationData.add(setup.setupHeaderBytes);
      
      VorbisHeaders.IdentificationHeader identificationHeaderInfo = setup.identificationHeader;
      setupData.format = ItemSource.createAudioSampleFormat(null, "audio/vorbis", null,
              identificationHeaderInfo.bitrate, -1, identificationHeaderInfo.channels,
              (int) identificationHeaderInfo.sampleRate,
              codecInitializationData, null, 0, null);
      
      return true;
   }
   
   @Override
   protected void reset(boolean headerData) {
      super.reset(headerData);
      // A full reset forgets all headers, so the next three packets are parsed as headers again.
      if (headerData) {
         setup = null;
         identificationHeaderInfo = null;
         commentHeaderInfo = null;
      }
      previousPacketSamples = 0;
      firstPacket = false;
   }
   
   /**
    * Parses setup data included in headers.
    *
    * @param packet A {@link ParsableByteArray} containing the setup header.
    * @return {@link VorbisSetup} for the media headers.
    * @throws ParserException If the data is incorrect.
    */
   VorbisSetup readSetupHeaders(ParsableByteArray packet) throws ParserException {
      if (identificationHeaderInfo == null) {
         identificationHeaderInfo = VorbisHeaders.readIdentificationHeader(packet);
         return null;
      } else if (commentHeaderInfo == null) {
         commentHeaderInfo = VorbisHeaders.readCommentHeader(packet);
         return null;
      } else {
         // The whole packet, from index 0 to its limit, is copied before readModes parses it.
         byte[] setupHeaderData = new byte[packet.limit()];
         System.arraycopy(packet.data, 0, setupHeaderData, 0, packet.limit());
         
         VorbisHeaders.Mode[] modes = VorbisHeaders.readModes(packet, identificationHeaderInfo.channels);
         // Stored as modeBits, the width extractBits uses to read the mode number from each audio
         // packet.
         int index = VorbisHeaders.bitLength(modes.length - 1);
         
         return new VorbisSetup(identificationHeaderInfo, commentHeaderInfo, setupHeaderData, modes, index);
      }
   }
   
   /**
    * Grows the limit by four and writes the low byte first, so the backing array must already have
    * four spare bytes. Example: 576 is written as 0x40, 0x02, 0x00, 0x00.
    */
   static void writeUint32LE(ParsableByteArray packet, long value) {
      packet.setLimit(packet.limit() + 4);
      packet.data[packet.limit() - 4] = (byte) (value & 0xFF);
      packet.data[packet.limit() - 3] = (byte) ((value >>> 8) & 0xFF);
      packet.data[packet.limit() - 2] = (byte) ((value >>> 16) & 0xFF);
      packet.data[packet.limit() - 1] = (byte) ((value >>> 24) & 0xFF);
   }
   
   /**
    * Determines the block size of an audio packet from its first byte.
    *
    * @param packetByte  The first byte of the audio packet.
    * @param vorbisSetup The {@link VorbisSetup} read from {@link #readSetupHeaders}.
    */
   private static int getBlockSize(byte packetByte, VorbisSetup vorbisSetup) {
      // Reads the mode number from the bits just above the packet-type bit, then returns
      // blockSize1 when that mode's blockFlag is set and blockSize0 otherwise.
      int modeNumber = extractBits(packetByte, vorbisSetup.modeBits, 1);
      return !vorbisSetup.modes[modeNumber].blockFlag ? vorbisSetup.identificationHeader.blockSize0
              : vorbisSetup.identificationHeader.blockSize1;
   }
   
   /**
    * Because & binds more loosely than >>>, the mask is 255 >>> (8 - n). Example: n = 2 and byte
    * 0b00000110 give (6 >> 1) & 3 = 3; n = 0 gives a zero mask and always returns 0.
    */
   static int extractBits(byte packetByte, int n, int from) {
      // Moves bits [from, from + n - 1] to [0, n - 1].
      return (packetByte >> from) & 255 >>> (8 - n);
   }
   
   /**
    * Returns whether the headers are in the correct format.
    *
    * @return true if the headers are correct.
    */
   public static boolean verifyHeader(ParsableByteArray data) {
      // Checks for header type 1 and turns a ParserException into false instead of propagating it.
      try {
         return VorbisHeaders.verifyHeaderType(1, data, true);
      } catch (ParserException e) {
         return false;
      }
   }
}
